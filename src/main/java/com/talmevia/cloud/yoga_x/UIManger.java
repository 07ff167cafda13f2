/*
 * Static helpers that build explicit intents for the app's screens, attach their extras under
 * fixed string keys, and start them, some for a result. Receiving activities must read the same
 * keys ("type", "url", "courseId", "userInfo", "courseEntity", "username"), and callers that
 * expect a result must check the matching request code.
 */
package com.talmevia.cloud.yoga_x;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talmevia.cloud.yoga_x.course.CourseActivity;
import com.talmevia.cloud.yoga_x.course.PlayActivity;
import com.talmevia.cloud.yoga_x.entity.CourseEntity;
import com.talmevia.cloud.yoga_x.entity.UserInfo;
import com.talmevia.cloud.yoga_x.login.DisclaimerActivity;
import com.talmevia.cloud.yoga_x.login.LoginActivity;
import com.talmevia.cloud.yoga_x.login.PassWordActivity;
import com.talmevia.cloud.yoga_x.login.SignUpActivity;
import com.talmevia.cloud.yoga_x.setting.SettingActivity;

public class UIManger {

    /**
     * Takes an Activity rather than a Context because it starts for a result, with request code
     * 10, shared with jump2Password.
     */
    public static void jump2SignUp(Activity activity, int type){
        Intent intent = new Intent(activity, SignUpActivity.class);
        intent.putExtra("type",type);
        activity.startActivityForResult(intent, 10);
    }

    public static void jump2Main(Context context){
        Intent intent = new Intent(context,MainActivity.class);
        context.startActivity(intent);
    }

    public static void jump2Disclaimer(Context context){
        Intent intent = new Intent(context,DisclaimerActivity.class);
        context.startActivity(intent);
    }

    public static void jump2Play(Context context,String url,String courseId){
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("courseId",courseId);
        context.startActivity(intent);
    }



    /**
     * Uses request code 4, which MainActivity.onActivityResult checks to go back to login after a
     * result code of 5.
     */
    public static void jump2Setting(Activity context,UserInfo userInfo){
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("userInfo",userInfo);
        context.startActivityForResult(intent,4);
    }

    public static void jump2CourseDetail(Context context, CourseEntity courseEntity){
        Intent intent = new Intent(context, CourseActivity.class);
        intent.putExtra("courseEntity",courseEntity);
        context.startActivity(intent);
    }

    public static void jump2Login(Context context){
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }


    /**
     * Same request code 10 as jump2SignUp, so a caller handling both results must tell them apart
     * by other means.
     */
    public static void jump2Password(Activity activity, String userName, int type){
        Intent intent = new Intent(activity, PassWordActivity.class);
        intent.putExtra("username",userName);
        intent.putExtra("type",type);
        activity.startActivityForResult(intent, 10);
    }

}
