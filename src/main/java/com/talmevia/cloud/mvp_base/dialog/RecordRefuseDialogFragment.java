/*
 * Shows a dialog of six preset refusal reasons in a two-column grid plus a free-text box, and
 * hands the chosen reason to the host's listener when confirm is tapped. The adapter keeps track
 * of the selected index, and the confirm handler reads it back: index 5 maps to the typed text,
 * and any other index maps to the matching label in items. Focusing the text box forces the
 * selection to index 5. Tapping index 5 raises the keyboard and tapping any other cell hides it,
 * so the grid selection and the text box stay in step. The host listener must arrive through
 * onReceiveDialogListener before confirm is tapped.
 */
package com.talmevia.cloud.mvp_base.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talmevia.cloud.mvp_base.R;
import com.talmevia.cloud.mvp_base.adapter.RefuseAdapter;
import com.talmevia.cloud.mvp_base.util.CommonUtils;

import java.util.ArrayList;

/**
 * 选择拒绝理由dialog
 */
public class RecordRefuseDialogFragment extends BaseDialogFragment implements RefuseAdapter.MyItemClickListener{

    /**
     * Preset labels in grid order. onCreateView clears and refills this list each time the view is
     * built, so rebuilding the view never duplicates entries. Index 5 is the last entry, the one
     * paired with the text box.
     */
    ArrayList<String> items = new ArrayList<>();
    /**
     * Set only when the listener handed in by the base class implements the confirm interface; a
     * listener of any other type leaves it unchanged.
     */
    private RecordRefuseDialogFragment.RecordRefuseDialogFragmentListener mListener;
    private EditText editText;

    public interface RecordRefuseDialogFragmentListener extends BaseDialogFragment.BaseDialogListener {
        void confirm(String reason);
    }

    public static RecordRefuseDialogFragment newInstance(boolean isCancelable) {
        RecordRefuseDialogFragment fragment = new RecordRefuseDialogFragment();
        final Bundle args = new Bundle();
        putCancelableParam(args, isCancelable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Index 5 is the free-text entry, so selecting it opens the keyboard on the text box, and
        // choosing any preset closes it.
        if(position == 5){
            CommonUtils.showSoftInput(getActivity(),editText);
        }else{
            CommonUtils.hideSoftInput(getActivity(),editText);
        }
    }

    @Override
    protected void onReceiveDialogListener(BaseDialogListener listener) {
        if (listener instanceof RecordRefuseDialogFragment.RecordRefuseDialogFragmentListener) {
            mListener = (RecordRefuseDialogFragment.RecordRefuseDialogFragmentListener) listener;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_record_refuse, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(CommonUtils.dp2px(30), 0, CommonUtils.dp2px(30), 0);
        window.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        final RecyclerView list = (RecyclerView) view.findViewById(R.id.list);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        editText = (EditText) view.findViewById(R.id.editText);
        // Two columns, so the six labels lay out as three rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        list.setLayoutManager(layoutManager);

        final RefuseAdapter adapter = new RefuseAdapter(getActivity());
        list.setAdapter(adapter);
        items.clear();
        items.add("要求太无聊");
        items.add("无法完成");
        items.add("尺度太大");
        items.add("金额太低");
        items.add("不解释");
        items.add("其他");
        adapter.setData(items);
        adapter.setOnItemClickListener(this);

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String reason;
                // Position 5 sends the typed text, and a box that is empty after trim blocks confirm
                // with a toast. Any other position sends the preset label at that index.
                if(adapter.getPosition() == 5){
                    if(TextUtils.isEmpty(editText.getText().toString().trim())){
                        Toast.makeText(getActivity(), "请填写理由", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    reason = editText.getText().toString().trim();
                }else {
                    reason = items.get(adapter.getPosition());
                }
                mListener.confirm(reason);
                dismiss();
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Tapping straight into the box, without first selecting the last grid cell, still
                // moves the adapter selection to 5, so confirm reads the typed text instead of a
                // preset label.
                if(hasFocus){
                    adapter.setPosition(5);
                }
            }
        });


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any keyboard raised for the text box when the fragment is destroyed, so it does
        // not outlive the dialog.
        CommonUtils.hideSoftInput(getActivity(),editText);
    }
}
