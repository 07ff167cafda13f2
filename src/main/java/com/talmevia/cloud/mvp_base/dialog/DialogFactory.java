/*
 * Shows and dismisses the app's DialogFragments through one FragmentManager, each dialog kind
 * under a fixed tag so later calls can find it again. Each show method does the same steps in
 * order: find any fragment under its tag and commit its removal, give the caller's listener to the
 * shared DialogListenerHolder, build the fragment with its static newInstance, show it under the
 * same tag, and flush pending transactions. The holder is the only state shared between calls. The
 * dismiss and status methods look up a shown dialog by tag and act only if they find one.
 */
package com.talmevia.cloud.mvp_base.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

/**
 * A factory is tied to the FragmentManager and Bundle given at construction. Use it from the
 * thread that owns that manager, because every method starts or runs fragment transactions.
 */
public class DialogFactory {
    // 该工厂持有DialogListener实例的引用
    public DialogListenerHolder mListenerHolder = new DialogListenerHolder();

    /**
     * May be null. The show methods then do nothing at all, but the dismiss and status methods
     * call it without a check, so they need a non-null manager.
     */
    private FragmentManager mFragmentManager;

    /**
     * Lookup by tag is how a new show replaces an older copy and how the dismiss and status
     * methods find a dialog. Two kinds that share a tag would therefore remove each other. Both
     * showHintDialog overloads use DIALOG_HINT on purpose, so either one replaces a hint shown by
     * the other.
     */
    private static final String DIALOG_LOADING_TAG = "loading";
    private static final String DIALOG_REGISTER = "register";
    private static final String DIALOG_RESET = "reset";
    private static final String DIALOG_CHOOSE_PIC_TAG = "choose";
    private static final String DIALOG_UPDATE_TAG = "onStatus";
    private static final String DIALOG_SHARE_SUCCESS_TAG = "share_success";
    private static final String DIALOG_PAY = "pay";
    private static final String DIALOG_NEW_USER = "newuser";
    private static final String DIALOG_HEIGHT_PICKER = "height_picker";
    private static final String DIALOG_WEIGHT_PICKER = "weight_picker";
    private static final String DIALOG_BIRTH_PICKER = "birth_picker";
    private static final String DIALOG_CITY_PICKER = "city_picker";
    private static final String DIALOG_HINT = "hint";
    private static final String DIALOG_DYNAMIC = "dynamic";
    private static final String DIALOG_GET_BAG = "getbag";
    private static final String DIALOG_POST_BONUS = "postbonus";
    private static final String DIALOG_MESSAGE = "message";
    private static final String DIALOG_HINT_ANIM = "hint_anim";
    private static final String DIALOG_RECORD_CONFIRM = "record_confirm";
    private static final String DIALOG_RECORD_REFUSE = "record_refuse";
    private static final String DIALOG_CUSTOM = "custom";
    private static final String DIALOG_CUSTOM_REFUSE = "custom_refuse";
    private static final String DIALOG_VOICE_RECORD = "voice_record";
    private static final String DIALOG_TIME_PICKER = "time_picket";
    private static final String DIALOG_BONUS = "bonus";
    private static final String DIALOG_SEND_DYNAMIC = "send_dynamic";


    /**
     * 获取Of对话框工厂的构造函数
     *
     * @param fragmentManager Fragment事物管理者
     * @param savedInstanceState 保存的实例，用于还原找到对话框监听者的主键
     */
    public DialogFactory(FragmentManager fragmentManager, Bundle savedInstanceState) {
        // Stored as given, with no null check. A null here turns every show method into a no-op.
        this.mFragmentManager = fragmentManager;
        // The caller's Bundle goes to the holder before any show call can store a listener.
        // Whatever it is, null included, it is passed through unchecked.
        mListenerHolder.getDialogListenerKey(savedInstanceState);
    }

    /**
     * 恢复DialogListener实例
     */
    public void restoreDialogListener(Object object) {
        // Passes the object to the holder unchanged. The factory does no type check, so which
        // listener is restored depends on the holder.
        mListenerHolder.restoreDialogListener(object);
    }

    /**
     * The only show method that also writes a debug log. The cancelable flag is passed to
     * newInstance as given.
     */
    public void showSendDynamicDialog(boolean cancelable, SendDynamicDialogFragment.SendDynamicDialogFragmentListener listener) {
        if (mFragmentManager != null) {
            // Debug output under the log tag "order". It does not change the dialog flow.
            Log.d("order", "factory");
            // Used only to remove an older copy. If no fragment carries the tag, this transaction
            // is never committed and has no effect.
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // 查找是否已经存在对话框，若存在，则提交（commit）移除该对话框
            // 主要防止两次显示对话框
            Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_SEND_DYNAMIC);
            if (fragment != null) {
                // commit only schedules the removal. It is queued before the show transaction
                // below, so the executePendingTransactions call runs the removal first and then
                // adds the new dialog.
                ft.remove(fragment).commit();
            }
            // 添加监听
            mListenerHolder.setDialogListener(listener);
            // 显示Dialog对话框的静态方法
            SendDynamicDialogFragment sendDynamicDialogFragment = SendDynamicDialogFragment.newInstance(cancelable);
            // show adds the fragment under the tag through a separate transaction that it commits
            // itself.
            sendDynamicDialogFragment.show(mFragmentManager, DIALOG_SEND_DYNAMIC);
            // Runs both pending transactions now instead of on a later main-loop pass, so
            // findFragmentByTag sees the new dialog as soon as this method returns. For example, a
            // dissmissLoadingDialog call right after showLoadingDialog finds the dialog rather
            // than null.
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * 显示生日选择对话框
     */
    public void showBirthPickerDialog(boolean cancelable, BirthPickerDialogFragment.BirthPickerDialogFragmentListener listener) {
        // With a null manager nothing happens: no removal, no listener change and no dialog.
        if (mFragmentManager != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // 查找是否已经存在对话框，若存在，则提交（commit）移除该对话框
            // 主要防止两次显示对话框
            Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_BIRTH_PICKER);
            if (fragment != null) {
                // Only a fragment under "birth_picker" is removed. Dialogs under other tags stay,
                // so several kinds can be on screen at once.
                ft.remove(fragment).commit();
            }
            // 添加监听
            mListenerHolder.setDialogListener(listener);
            // 显示Dialog对话框的静态方法
            BirthPickerDialogFragment birthPickerDialogFragment = BirthPickerDialogFragment.newInstance(cancelable);
            birthPickerDialogFragment.show(mFragmentManager, DIALOG_BIRTH_PICKER);
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * 显示身高选择对话框
     */
    public void showHeightPickerDialog(boolean cancelable, HeightPickerDialogFragment.HeightPickerDialogFragmentListener listener) {
        // Only the cancelable flag reaches the height picker. No range or starting value is passed
        // from here.
        if (mFragmentManager != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // 查找是否已经存在对话框，若存在，则提交（commit）移除该对话框
            // 主要防止两次显示对话框
            Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_HEIGHT_PICKER);
            if (fragment != null) {
                ft.remove(fragment).commit();
            }
            // 添加监听
            mListenerHolder.setDialogListener(listener);
            // 显示Dialog对话框的静态方法
            HeightPickerDialogFragment heightPickerDialogFragment = HeightPickerDialogFragment.newInstance(cancelable);
            heightPickerDialogFragment.show(mFragmentManager, DIALOG_HEIGHT_PICKER);
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * 显示体重选择对话框
     */
    public void showWeightPickerDialog(boolean cancelable, WeightPickerDialogFragment.WeightPickerDialogFragmentListener listener) {
        // Same as the height picker: cancelable is the only value given to the weight picker
        // fragment.
        if (mFragmentManager != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // 查找是否已经存在对话框，若存在，则提交（commit）移除该对话框
            // 主要防止两次显示对话框
            Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_WEIGHT_PICKER);
            if (fragment != null) {
                ft.remove(fragment).commit();
            }
            // 添加监听
            mListenerHolder.setDialogListener(listener);
            // 显示Dialog对话框的静态方法
            WeightPickerDialogFragment weightPickerDialogFragment = WeightPickerDialogFragment.newInstance(cancelable);
            weightPickerDialogFragment.show(mFragmentManager, DIALOG_WEIGHT_PICKER);
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * 显示城市地址选择对话框
     */
    public void showCityPickerDialog(boolean cancelable, CityPickerDialogFragment.CityPickerDialogFragmentListener listener) {
        // The city picker gets only the cancelable flag. Its choices are not supplied by this
        // factory.
        if (mFragmentManager != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // 查找是否已经存在对话框，若存在，则提交（commit）移除该对话框
            // 主要防止两次显示对话框
            Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_CITY_PICKER);
            if (fragment != null) {
                ft.remove(fragment).commit();
            }
            // 添加监听
            mListenerHolder.setDialogListener(listener);
            // 显示Dialog对话框的静态方法
            CityPickerDialogFragment cityPickerDialogFragment = CityPickerDialogFragment.newInstance(cancelable);
            cityPickerDialogFragment.show(mFragmentManager, DIALOG_CITY_PICKER);
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * Always cancelable, and passes true as the third argument. That makes it equal to the
     * three-argument overload called with isShowCancle true.
     */
    public void showHintDialog(String hint, HintDialogFragment.HintDialogFragmentListener listener) {
        if (mFragmentManager != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // 查找是否已经存在对话框，若存在，则提交（commit）移除该对话框
            // 主要防止两次显示对话框
            Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_HINT);
            if (fragment != null) {
                ft.remove(fragment).commit();
            }
            // 添加监听
            mListenerHolder.setDialogListener(listener);
            // 显示Dialog对话框的静态方法
            HintDialogFragment hintDialogFragment = HintDialogFragment.newInstance(true, hint, true);
            // Shows under "hint", the same tag the three-argument overload uses, so the two
            // overloads replace each other's dialog.
            hintDialogFragment.show(mFragmentManager, DIALOG_HINT);
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * Same as the two-argument overload except that isShowCancle decides whether the cancel
     * button shows.
     */
    public void showHintDialog(String hint, boolean isShowCancle, HintDialogFragment.HintDialogFragmentListener listener) {
        // Always cancelable. Only the hint text and isShowCancle come from the caller.
        if (mFragmentManager != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // 查找是否已经存在对话框，若存在，则提交（commit）移除该对话框
            // 主要防止两次显示对话框
            Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_HINT);
            if (fragment != null) {
                ft.remove(fragment).commit();
            }
            // 添加监听
            mListenerHolder.setDialogListener(listener);
            // 显示Dialog对话框的静态方法
            HintDialogFragment hintDialogFragment = HintDialogFragment.newInstance(true, hint, isShowCancle);
            hintDialogFragment.show(mFragmentManager, DIALOG_HINT);
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * Always cancelable. status, hint and url go to newInstance unchanged, in that order, after
     * the leading true. The tag string is "onStatus".
     */
    public void showUpdateDialog(UpdateDialogFragment.UpdateDialogFragmentListener listener, boolean status, String hint, String url) {
        if (mFragmentManager != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // 查找是否已经存在对话框，若存在，则提交（commit）移除该对话框
            // 主要防止两次显示对话框
            Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_UPDATE_TAG);
            if (fragment != null) {
                ft.remove(fragment).commit();
            }
            // 添加监听
            mListenerHolder.setDialogListener(listener);
            // 显示Dialog对话框的静态方法
            UpdateDialogFragment updateDialogFragment = UpdateDialogFragment.newInstance(true, status, hint, url);
            updateDialogFragment.show(mFragmentManager, DIALOG_UPDATE_TAG);
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * topicTrendsUniqueId, position and size are forwarded to PayDialogFragment without checks.
     */
    public void showPayDialog(PayDialogFragment.PayDialogFragmentListener listener, String topicTrendsUniqueId, int position, int size) {
        // Always cancelable. A second call while a pay dialog is open removes the first one, so
        // only the latest topicTrendsUniqueId, position and size stay on screen.
        if (mFragmentManager != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // 查找是否已经存在对话框，若存在，则提交（commit）移除该对话框
            // 主要防止两次显示对话框
            Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_PAY);
            if (fragment != null) {
                ft.remove(fragment).commit();
            }
            // 添加监听
            mListenerHolder.setDialogListener(listener);
            // 显示Dialog对话框的静态方法
            PayDialogFragment payDialogFragment = PayDialogFragment.newInstance(true, topicTrendsUniqueId, position, size);
            payDialogFragment.show(mFragmentManager, DIALOG_PAY);
            mFragmentManager.executePendingTransactions();
        }
    }


    /**
     * Cancelable. registerStatus and dissmissRegisterDialog later find this fragment by
     * "register", so those calls have an effect only while it is shown.
     */
    public void showRegisterDialog(RegisterDialogFragment.RegisterDialogFragmentListener listener) {
        if (mFragmentManager != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // 查找是否已经存在对话框，若存在，则提交（commit）移除该对话框
            // 主要防止两次显示对话框
            Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_REGISTER);
            if (fragment != null) {
                ft.remove(fragment).commit();
            }
            // 添加监听
            mListenerHolder.setDialogListener(listener);
            // 显示Dialog对话框的静态方法
            RegisterDialogFragment registerDialogFragment = RegisterDialogFragment.newInstance(true);
            registerDialogFragment.show(mFragmentManager, DIALOG_REGISTER);
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * Cancelable, and found again by "reset" in resetStatus and dissmissResetDialog.
     */
    public void showResetDialog(ResetDialogFragment.ResetDialogFragmentListener listener) {
        if (mFragmentManager != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // 查找是否已经存在对话框，若存在，则提交（commit）移除该对话框
            // 主要防止两次显示对话框
            Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_RESET);
            if (fragment != null) {
                ft.remove(fragment).commit();
            }
            // 添加监听
            mListenerHolder.setDialogListener(listener);
            // 显示Dialog对话框的静态方法
            ResetDialogFragment resetDialogFragment = ResetDialogFragment.newInstance(true);
            resetDialogFragment.show(mFragmentManager, DIALOG_RESET);
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * Cancelable. Besides the listener, it takes no input from the caller.
     */
    public void showChoosePicDialog(ChoosePicDialogFragment.ChoosePicDialogFragmentListener listener) {
        if (mFragmentManager != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // 查找是否已经存在对话框，若存在，则提交（commit）移除该对话框
            // 主要防止两次显示对话框
            Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_CHOOSE_PIC_TAG);
            if (fragment != null) {
                ft.remove(fragment).commit();
            }
            // 添加监听
            mListenerHolder.setDialogListener(listener);
            // 显示Dialog对话框的静态方法
            ChoosePicDialogFragment choosePicDialogFragment = ChoosePicDialogFragment.newInstance(true);
            choosePicDialogFragment.show(mFragmentManager, DIALOG_CHOOSE_PIC_TAG);
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * Takes no listener and never touches the holder, so the holder keeps whatever listener the
     * last show call stored. The dialog is created non-cancelable.
     */
    public void showBonusPicDialog() {
        if (mFragmentManager != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // 查找是否已经存在对话框，若存在，则提交（commit）移除该对话框
            // 主要防止两次显示对话框
            Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_BONUS);
            if (fragment != null) {
                ft.remove(fragment).commit();
            }
            // 显示Dialog对话框的静态方法
            BonusDialogFragment bonusDialogFragment = BonusDialogFragment.newInstance(false);
            bonusDialogFragment.show(mFragmentManager, DIALOG_BONUS);
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * Non-cancelable, with no listener. The message string is passed through unchanged, and the
     * holder is left as it is.
     */
    public void showMessageDialog(String message) {
        if (mFragmentManager != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // 查找是否已经存在对话框，若存在，则提交（commit）移除该对话框
            // 主要防止两次显示对话框
            Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_MESSAGE);
            if (fragment != null) {
                ft.remove(fragment).commit();
            }
            // 显示Dialog对话框的静态方法
            MessageDialogFragment messageDialogFragment = MessageDialogFragment.newInstance(false, message);
            messageDialogFragment.show(mFragmentManager, DIALOG_MESSAGE);
            mFragmentManager.executePendingTransactions();
        }
    }
    /**
     * imgUrl and name are passed through as strings. The dialog is non-cancelable.
     */
    public void showPostBonusDialog(String imgUrl,String name, PostBonusDialogFragment.PostBonusDialogFragmentListener listener) {
        // Unlike the other non-cancelable bonus dialog, this one stores a listener in the holder
        // before showing.
        if (mFragmentManager != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // 查找是否已经存在对话框，若存在，则提交（commit）移除该对话框
            // 主要防止两次显示对话框
            Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_POST_BONUS);
            if (fragment != null) {
                ft.remove(fragment).commit();
            }
            // 添加监听
            mListenerHolder.setDialogListener(listener);
            // 显示Dialog对话框的静态方法
            PostBonusDialogFragment postBonusDialogFragment = PostBonusDialogFragment.newInstance(false, imgUrl,name);
            postBonusDialogFragment.show(mFragmentManager, DIALOG_POST_BONUS);
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * Takes no arguments and no listener. It is created non-cancelable and leaves the holder
     * unchanged.
     */
    public void showHintAnimDialog() {
        if (mFragmentManager != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // 查找是否已经存在对话框，若存在，则提交（commit）移除该对话框
            // 主要防止两次显示对话框
            Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_HINT_ANIM);
            if (fragment != null) {
                ft.remove(fragment).commit();
            }
            // 显示Dialog对话框的静态方法
            HintAnimDialogFragment hintAnimDialogFragment = HintAnimDialogFragment.newInstance(false);
            hintAnimDialogFragment.show(mFragmentManager, DIALOG_HINT_ANIM);
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * Cancelable. DynamicDialogFragment keeps the listener it receives only if it is a
     * DynamicDialogFragmentListener, and its option taps call that listener with 0, 2 or 3.
     */
    public void showDynamicDialog(DynamicDialogFragment.DynamicDialogFragmentListener listener) {
        if (mFragmentManager != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // 查找是否已经存在对话框，若存在，则提交（commit）移除该对话框
            // 主要防止两次显示对话框
            Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_DYNAMIC);
            if (fragment != null) {
                ft.remove(fragment).commit();
            }
            // 添加监听
            mListenerHolder.setDialogListener(listener);
            // 显示Dialog对话框的静态方法
            DynamicDialogFragment dynamicDialogFragment = DynamicDialogFragment.newInstance(true);
            dynamicDialogFragment.show(mFragmentManager, DIALOG_DYNAMIC);
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * imgUrl, content and type are forwarded to the fragment unchanged.
     */
    public void showRecordConfirmDialog(RecordConfirmDialogFragment.RecordConfirmDialogFragmentListener listener, String imgUrl, String content, int type) {
        // Cancelable. type is an int that is passed straight through; this method gives it no
        // meaning.
        if (mFragmentManager != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // 查找是否已经存在对话框，若存在，则提交（commit）移除该对话框
            // 主要防止两次显示对话框
            Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_RECORD_CONFIRM);
            if (fragment != null) {
                ft.remove(fragment).commit();
            }
            // 添加监听
            mListenerHolder.setDialogListener(listener);
            // 显示Dialog对话框的静态方法
            RecordConfirmDialogFragment recordConfirmDialogFragment = RecordConfirmDialogFragment.newInstance(true, imgUrl, content, type);
            recordConfirmDialogFragment.show(mFragmentManager, DIALOG_RECORD_CONFIRM);
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * Cancelable, with no data besides the listener. It shows under "record_refuse", separate from
     * the refuse hint dialog.
     */
    public void showRefuseDialog(RecordRefuseDialogFragment.RecordRefuseDialogFragmentListener listener) {
        if (mFragmentManager != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // 查找是否已经存在对话框，若存在，则提交（commit）移除该对话框
            // 主要防止两次显示对话框
            Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_RECORD_REFUSE);
            if (fragment != null) {
                ft.remove(fragment).commit();
            }
            // 添加监听
            mListenerHolder.setDialogListener(listener);
            // 显示Dialog对话框的静态方法
            RecordRefuseDialogFragment recordRefuseDialogFragment = RecordRefuseDialogFragment.newInstance(true);
            recordRefuseDialogFragment.show(mFragmentManager, DIALOG_RECORD_REFUSE);
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * Cancelable. type is forwarded unchecked, and every type shares the "custom" tag, so a new
     * call replaces a custom dialog of any type.
     */
    public void showCustomDialog(CustomDialogFragment.CustomDialogFragmentListener listener, int type) {
        if (mFragmentManager != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // 查找是否已经存在对话框，若存在，则提交（commit）移除该对话框
            // 主要防止两次显示对话框
            Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_CUSTOM);
            if (fragment != null) {
                ft.remove(fragment).commit();
            }
            // 添加监听
            mListenerHolder.setDialogListener(listener);
            // 显示Dialog对话框的静态方法
            CustomDialogFragment customDialogFragment = CustomDialogFragment.newInstance(true, type);
            customDialogFragment.show(mFragmentManager, DIALOG_CUSTOM);
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * Shows RefuseHintDialogFragment under "custom_refuse". It takes no listener, so the holder is
     * left unchanged. The three strings are forwarded as given.
     */
    public void showRefuseHintDialog(String imgUrl, String content, String reason) {
        if (mFragmentManager != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // 查找是否已经存在对话框，若存在，则提交（commit）移除该对话框
            // 主要防止两次显示对话框
            Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_CUSTOM_REFUSE);
            if (fragment != null) {
                ft.remove(fragment).commit();
            }
            // 显示Dialog对话框的静态方法
            RefuseHintDialogFragment refuseHintDialogFragment = RefuseHintDialogFragment.newInstance(true, imgUrl, content, reason);
            refuseHintDialogFragment.show(mFragmentManager, DIALOG_CUSTOM_REFUSE);
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * Non-cancelable, and it stores its listener before showing.
     */
    public void showVoiceRecordDialog(VoiceRecordDialogFragment.VoiceRecordDialogFragmentListener listener) {
        if (mFragmentManager != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // 查找是否已经存在对话框，若存在，则提交（commit）移除该对话框
            // 主要防止两次显示对话框
            Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_VOICE_RECORD);
            if (fragment != null) {
                ft.remove(fragment).commit();
            }
            // 添加监听
            mListenerHolder.setDialogListener(listener);
            // 显示Dialog对话框的静态方法
            VoiceRecordDialogFragment voiceRecordDialogFragment = VoiceRecordDialogFragment.newInstance(false);
            voiceRecordDialogFragment.show(mFragmentManager, DIALOG_VOICE_RECORD);
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * Non-cancelable. start and end are forwarded without any check, including whether start is at
     * most end.
     */
    public void showTimePickerDialog(TimePickerDialogFragment.TimePickerDialogFragmentListener listener, int start, int end) {
        if (mFragmentManager != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // 查找是否已经存在对话框，若存在，则提交（commit）移除该对话框
            // 主要防止两次显示对话框
            Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_TIME_PICKER);
            if (fragment != null) {
                ft.remove(fragment).commit();
            }
            // 添加监听
            mListenerHolder.setDialogListener(listener);
            // 显示Dialog对话框的静态方法
            TimePickerDialogFragment timePickerDialogFragment = TimePickerDialogFragment.newInstance(false, start, end);
            timePickerDialogFragment.show(mFragmentManager, DIALOG_TIME_PICKER);
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * 显示加载对话框
     */
    public void showLoadingDialog(LoadingDialogFragment.LoadingDialogFragmentListener listener) {
        // Cancelable. This is the only method that shows under "loading", which
        // dissmissLoadingDialog relies on.
        if (mFragmentManager != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // 查找是否已经存在对话框，若存在，则提交（commit）移除该对话框
            // 主要防止两次显示对话框
            Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_LOADING_TAG);
            if (fragment != null) {
                ft.remove(fragment).commit();
            }
            // 添加监听
            mListenerHolder.setDialogListener(listener);
            // 显示LoadingDialogFragment
            LoadingDialogFragment loadingDialogFragment = LoadingDialogFragment.newInstance(true);
            loadingDialogFragment.show(mFragmentManager, DIALOG_LOADING_TAG);
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * 关闭已经做在屏幕上的LoadingDialog
     */
    public void dissmissLoadingDialog() {
        // No null check on the manager. The cast assumes the "loading" fragment is a
        // LoadingDialogFragment, which holds because only showLoadingDialog uses that tag. If
        // nothing is shown, the call does nothing.
        Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_LOADING_TAG);
        if (fragment != null) {
            LoadingDialogFragment dialogFragment = (LoadingDialogFragment) fragment;
            // Dismisses the dialog, then commits a removal of the fragment. That commit is not
            // flushed here, so it runs on a later pass.
            dialogFragment.dismiss();
            mFragmentManager.beginTransaction().remove(fragment).commit();
        }
    }
    /**
     * Same steps as dissmissLoadingDialog, for the fragment under "register".
     */
    public void dissmissRegisterDialog() {
        Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_REGISTER);
        if (fragment != null) {
            RegisterDialogFragment dialogFragment = (RegisterDialogFragment) fragment;
            dialogFragment.dismiss();
            mFragmentManager.beginTransaction().remove(fragment).commit();
        }
    }
    /**
     * Same steps for the fragment under "reset". Like the others, it needs a non-null manager.
     */
    public void dissmissResetDialog() {
        Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_RESET);
        if (fragment != null) {
            ResetDialogFragment dialogFragment = (ResetDialogFragment) fragment;
            dialogFragment.dismiss();
            mFragmentManager.beginTransaction().remove(fragment).commit();
        }
    }
    /**
     * Passes status to the register dialog on screen. If none is found, for example after
     * dissmissRegisterDialog, the status is dropped without any error.
     */
    public void registerStatus(int status){
        Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_REGISTER);
        if (fragment != null) {
            RegisterDialogFragment dialogFragment = (RegisterDialogFragment) fragment;
            dialogFragment.onStatus(status);
        }
    }
    /**
     * Passes status to the reset dialog's onStatus, and does nothing when no "reset" fragment
     * exists.
     */
    public void resetStatus(int status){
        Fragment fragment = mFragmentManager.findFragmentByTag(DIALOG_RESET);
        if (fragment != null) {
            ResetDialogFragment dialogFragment = (ResetDialogFragment) fragment;
            dialogFragment.onStatus(status);
        }
    }
}
