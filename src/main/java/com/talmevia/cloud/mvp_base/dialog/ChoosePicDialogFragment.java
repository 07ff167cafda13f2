/*
 * Shows a small centered dialog with two text options, one for the camera and one for the album.
 * Tapping an option calls the matching listener method and then dismisses the dialog. The listener
 * comes through onReceiveDialogListener and is kept only when it implements the nested interface.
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

public class ChoosePicDialogFragment extends BaseDialogFragment {
    private ChoosePicDialogFragmentListener mListener;
    TextView tvCamera;
    TextView tvAlbum;

    /**
     * Callers implement this interface to receive the choice. The dialog does not return any data.
     * It only reports which of the two options was tapped.
     */
    public interface ChoosePicDialogFragmentListener extends BaseDialogFragment.BaseDialogListener{
        void toAlbum();
        void toCamera();
    }


    /**
     * The cancelable flag is stored in the arguments bundle, so it lives in the fragment's
     * arguments.
     */
    public static ChoosePicDialogFragment newInstance(boolean cancelable){
        ChoosePicDialogFragment instance = new ChoosePicDialogFragment();
        Bundle bundle = new Bundle();
        putCancelableParam(bundle,cancelable);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected void onReceiveDialogListener(BaseDialogListener baseDialogListener) {

        // A listener of any other type is ignored, which leaves mListener unset.
        if (baseDialogListener instanceof ChoosePicDialogFragmentListener){
            mListener = (ChoosePicDialogFragmentListener) baseDialogListener;
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose_pic,container,false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getDialog().getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        // Both dimensions wrap their content, so the dialog is only as large as its two options.
        // It is centered vertically.
        win.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);


        tvCamera = (TextView) view.findViewById(R.id.tv_camera);
        tvAlbum = (TextView) view.findViewById(R.id.tv_album);

        // Each handler notifies the listener before calling dismiss, so the callback runs while
        // the fragment is still attached.
        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.toAlbum();
                ChoosePicDialogFragment.this.dismiss();
            }
        });

        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.toCamera();
                ChoosePicDialogFragment.this.dismiss();
            }
        });

        return view;
    }



}
