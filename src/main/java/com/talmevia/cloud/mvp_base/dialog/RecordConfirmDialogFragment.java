/*
 * Shows a centered request dialog with the requester's avatar and text. It offers refuse, start
 * recording and cancel, plus a label describing the request type. newInstance stores the avatar
 * URL, the text and an int type in the arguments bundle, and onCreateView reads them back. The
 * refuse and start clicks call the listener before dismissing, while cancel only dismisses.
 */
package com.talmevia.cloud.mvp_base.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.talmevia.cloud.mvp_base.R;
import com.talmevia.cloud.mvp_base.fresco.MySimpleDraweeView;
import com.talmevia.cloud.mvp_base.util.CommonUtils;

public class RecordConfirmDialogFragment extends BaseDialogFragment{

    private RecordConfirmDialogFragmentListener mListener;

    private MySimpleDraweeView ivAvatar;
    private TextView tvRefuse;
    private TextView tvStart;
    private TextView tvCancle;
    private TextView tvMore;
    private TextView tvContent;

    /**
     * A type of 1 selects the first label and toast text below; any other value selects the
     * second.
     */
    public static RecordConfirmDialogFragment newInstance(boolean cancelable, String imgUrl, String content, int type) {
        RecordConfirmDialogFragment instance = new RecordConfirmDialogFragment();
        Bundle arg = new Bundle();
        putCancelableParam(arg, cancelable);
        arg.putString("imgUrl", imgUrl);
        arg.putString("content", content);
        arg.putInt("type", type);
        instance.setArguments(arg);
        return instance;
    }

    @Override
    protected void onReceiveDialogListener(BaseDialogListener listener) {
        // Only a RecordConfirmDialogFragmentListener is kept; other listeners leave mListener as
        // it was.
        if (listener instanceof RecordConfirmDialogFragmentListener) {
            mListener = (RecordConfirmDialogFragmentListener) listener;
        }
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_record_confirm, container, false);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getDialog().getWindow();
        // 30 dp of side padding, converted to pixels, surrounds a full-width window.
        win.getDecorView().setPadding(CommonUtils.dp2px(30), 0, CommonUtils.dp2px(30), 0);
        win.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        ivAvatar = (MySimpleDraweeView) view.findViewById(R.id.iv_avatar);
        tvRefuse = (TextView) view.findViewById(R.id.tv_refuse);
        tvStart = (TextView) view.findViewById(R.id.tv_start);
        tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        tvMore = (TextView) view.findViewById(R.id.tv_more);
        tvContent = (TextView) view.findViewById(R.id.tv_content);

        // The URL from the arguments goes through CommonUtils.getAvatar before it is loaded into
        // the avatar view.
        ivAvatar.setRoundDraweeViewUrl(CommonUtils.getAvatar(getArguments().getString("imgUrl")), 30);

        tvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before the dialog closes, both here and in the start
                // handler.
                mListener.refuse();
                dismiss();
            }
        });

        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.startRecord();
                dismiss();
            }
        });
        // The label and the toast shown on tap are picked by the same type test on the same
        // arguments, so they always match.
        tvMore.setText(getArguments().getInt("type") == 1 ? "公开订制" : "隐私订制");
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label only shows a long toast explaining the type; it does not close
                // the dialog.
                if (getArguments().getInt("type") == 1) {
                    Toast.makeText(getActivity(), "此条订制视频为公开订制，视频录制完成后，其他哦友亦可观看，并打赏红包", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "此条订制视频为隐私订制，除了您与发出订制者外，其他人无法观看", Toast.LENGTH_LONG).show();
                }
            }
        });

        tvContent.setText(getArguments().getString("content"));

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without notifying the listener.
                dismiss();
            }
        });
        return view;
    }

    public interface RecordConfirmDialogFragmentListener extends BaseDialogListener {
        void refuse();
        void startRecord();
    }
}
