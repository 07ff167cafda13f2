/*
 * Asks the user for a whole-number amount, either typed in or picked from a 3-column grid of six
 * presets. Tapping a preset copies its value into the text field. The "type" argument sets the
 * minimum: 2 when it is 1, and 3 for any other value. Confirm only passes the parsed amount to the
 * listener, then dismisses, when the field is non-empty and at or above that minimum. Otherwise it
 * shows a toast and the dialog stays open.
 */
package com.talmevia.cloud.mvp_base.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.talmevia.cloud.mvp_base.adapter.PriceAdapter;
import com.talmevia.cloud.mvp_base.util.CommonUtils;

import java.util.ArrayList;

public class CustomDialogFragment extends BaseDialogFragment  implements PriceAdapter.MyItemClickListener{
    private CustomDialogFragmentListener mListener;
    private RecyclerView list;
    private EditText etPrice;
    private TextView tvConfirm;
    /**
     * The same list instance is handed to the adapter, so a clicked position indexes the preset
     * values shown in the grid.
     */
    ArrayList<String> items = new ArrayList<String>();
    @Override
    public void onItemClick(View v, int position) {
        // The position comes from the adapter over items. For example, position 5 puts "520" into
        // the field.
        etPrice.setText(items.get(position));
    }

    public interface CustomDialogFragmentListener extends BaseDialogFragment.BaseDialogListener{
        void confirm(int price);
    }



    public static CustomDialogFragment newInstance(boolean cancelable,int type){
        CustomDialogFragment instance = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        putCancelableParam(bundle,cancelable);
        // The type is read back in onCreateView under the same "type" key.
        bundle.putInt("type",type);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected void onReceiveDialogListener(BaseDialogListener baseDialogListener) {

        if (baseDialogListener instanceof CustomDialogFragmentListener){
            mListener = (CustomDialogFragmentListener) baseDialogListener;
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_custom,container,false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getDialog().getWindow();
        // The window is full width with 50dp of padding on each side, so the content is inset from
        // the screen edges.
        win.getDecorView().setPadding(CommonUtils.dp2px(50.0F), 0, CommonUtils.dp2px(50.0F), 0);
        win.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        list = (RecyclerView) view.findViewById(R.id.list);
        etPrice = (EditText) view.findViewById(R.id.et_price);
        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        int type = getArguments().getInt("type");
        int minPrice;
        // Only type 1 gives a minimum of 2. Any other value gives 3, and so does a missing key,
        // because getInt returns 0 in that case.
        if(getArguments().getInt("type")==1){
            minPrice = 2;
        }else{
            minPrice = 3;
        }
        if(type == 1){

            // The hint shows the same minimum that was chosen above.
            etPrice.setHint("2~999");
        }else{
            etPrice.setHint("3~999");

        }

        // With 3 columns, the six presets lay out as two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),3);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        list.setLayoutManager(layoutManager);
        PriceAdapter adapter= new PriceAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        list.setAdapter(adapter);
        // Clearing first keeps a repeated onCreateView from doubling the presets.
        items.clear();
        items.add("3");
        items.add("5");
        items.add("10");
        items.add("25");
        items.add("88");
        items.add("520");
        adapter.setData(items);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty check comes first so that Integer.valueOf never receives an empty
                // string.
                if(TextUtils.isEmpty(etPrice.getText().toString())){
                    Toast.makeText(getActivity(),"金额不能为空",Toast.LENGTH_SHORT).show();
                }else if(Integer.valueOf(etPrice.getText().toString())<minPrice){
                    Toast.makeText(getActivity(),"金额不能小于"+minPrice+"元",Toast.LENGTH_SHORT).show();
                }
                else{
                    // The text is parsed again here. The dialog is dismissed only after the
                    // listener has received the amount.
                    mListener.confirm(Integer.valueOf(etPrice.getText().toString()));
                    CustomDialogFragment.this.dismiss();
                }
            }
        });
        return view;
    }


}
