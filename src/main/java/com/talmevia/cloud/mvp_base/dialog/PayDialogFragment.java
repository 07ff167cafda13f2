/*
 * Shows a centered payment prompt with a price and a pay action. newInstance stores an item id, a
 * list position and a size value in the arguments bundle. onCreateView turns the size into the
 * displayed price through PriceUtils. The pay click hands the id and position back to the
 * listener, then dismisses the dialog.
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

import com.talmevia.cloud.mvp_base.R;
import com.talmevia.cloud.mvp_base.util.PriceUtils;

public class PayDialogFragment extends BaseDialogFragment {

    TextView tvPay;
    TextView tvPrice;
    private PayDialogFragmentListener mListener;

    /**
     * size is the value given to PriceUtils.getSpannableIntPrice for the price text; position is
     * only carried through to the listener.
     */
    public static PayDialogFragment newInstance(boolean cancelable, String topicTrendsUniqueId, int position, int size) {

        PayDialogFragment instance = new PayDialogFragment();
        Bundle arg = new Bundle();
        putCancelableParam(arg, cancelable);
        arg.putString("topicTrendsUniqueId", topicTrendsUniqueId);
        arg.putInt("position", position);
        arg.putInt("size", size);
        instance.setArguments(arg);
        return instance;

    }

    @Override
    protected void onReceiveDialogListener(BaseDialogFragment.BaseDialogListener listener) {
        // Only a PayDialogFragmentListener is kept; other listeners leave mListener as it was.
        if (listener instanceof PayDialogFragmentListener) {
            mListener = (PayDialogFragmentListener) listener;
        }
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pay, container, false);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getDialog().getWindow();
        win.getDecorView().setPadding(70, 0, 70, 0);
        win.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams lp = win.getAttributes();
        // The window takes the full width minus the 70 pixel decor padding on each side, and its
        // height wraps the content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        tvPay = (TextView) view.findViewById(R.id.tv_pay);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tvPrice.setText(PriceUtils.getSpannableIntPrice(getArguments().getInt("size")));
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are read from the arguments bundle, so they are the ones given to
                // newInstance.
                mListener.pay(getArguments().getString("topicTrendsUniqueId"), getArguments().getInt("position"));
                dismiss();
            }
        });
        return view;
    }

    public interface PayDialogFragmentListener extends BaseDialogListener {
        void pay(String topicTrendsUniqueId, int position);
    }
}
