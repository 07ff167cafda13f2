package com.talmevia.cloud.mvp_base.dialog;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.talmevia.cloud.mvp_base.R;
import com.talmevia.cloud.mvp_base.presenter.Presenter;
import com.talmevia.cloud.mvp_base.view.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DialogFactory as a BaseActivity host uses it: one instance per tag, dismiss, the listener kept across a recreation. */
@RunWith(RobolectricTestRunner.class)
public class DialogFactoryTest {

    public static class Host extends BaseActivity<Presenter> implements HintDialogFragment.HintDialogFragmentListener {
        int confirmed;

        @Override
        public void confirmDelete() {
            confirmed++;
        }
    }

    private static int count(FragmentManager fm, Class<?> type) {
        int n = 0;
        for (Fragment f : fm.getFragments()) if (type.isInstance(f)) n++;
        return n;
    }

    private static void confirm(Host host) {
        HintDialogFragment hint = (HintDialogFragment) host.getSupportFragmentManager().findFragmentByTag("hint");
        ((TextView) hint.getDialog().findViewById(R.id.tv_confirm)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadingDialogShownTwiceIsOneAndDismissRemovesIt() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FragmentManager fm = host.getSupportFragmentManager();
        host.getDialogFactory().showLoadingDialog(null);
        host.getDialogFactory().showLoadingDialog(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(fm, LoadingDialogFragment.class));
        assertTrue(((LoadingDialogFragment) fm.findFragmentByTag("loading")).getDialog().isShowing());
        host.getDialogFactory().dissmissLoadingDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count(fm, LoadingDialogFragment.class));
        host.getDialogFactory().dissmissLoadingDialog(); // none shown: no effect
    }

    @Test
    public void hintConfirmReachesListenerAlsoAfterRecreation() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        host.getDialogFactory().showHintDialog("delete?", host);
        host.getDialogFactory().showHintDialog("delete?", host);
        assertEquals(1, count(host.getSupportFragmentManager(), HintDialogFragment.class));
        HintDialogFragment hint = (HintDialogFragment) host.getSupportFragmentManager().findFragmentByTag("hint");
        assertEquals("delete?", ((TextView) hint.getDialog().findViewById(R.id.tv_hint)).getText().toString());
        confirm(host);
        assertEquals(1, host.confirmed);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("hint"));

        host.getDialogFactory().showHintDialog("again?", host);
        Host recreated = controller.recreate().get();
        assertTrue(recreated != host);
        confirm(recreated);
        assertEquals(1, recreated.confirmed);
        assertEquals(1, host.confirmed);
    }
}
