// Stand-in for the SMS verification service SDK (cn.smssdk, MobTech SMSSDK): the listener that
// SMSSDK tells about the outcome of each request.
package cn.smssdk;

public abstract class EventHandler {

    /**
     * @param event  SMSSDK.EVENT_*
     * @param result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR
     * @param data   event data on success, a Throwable on error
     */
    public abstract void afterEvent(int event, int result, Object data);
}
