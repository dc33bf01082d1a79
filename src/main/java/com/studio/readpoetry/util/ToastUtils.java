/*
 * Shows short toasts through one shared Toast that is created on the first call and reused
 * afterward. A listener on its view tracks whether the toast is in a window. A new show is
 * requested only while the toast is detached, so calls made while it is visible just replace its
 * text.
 */
package com.studio.readpoetry.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class ToastUtils {

         /**
          * Created with the first caller's context and never replaced.
          */
         private static Toast mToast = null;
         private static boolean  isAttached;
         public static void showToast(String content, Context context){
                   if(mToast == null) {
                            mToast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
                            View toastView = mToast.getView();
                            toastView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                                     
                                     @Override
                                     public void onViewDetachedFromWindow(View v) {
                                               isAttached = false;
                                     }
                                     @Override
                                     public void onViewAttachedToWindow(View v) {
                                               isAttached = true;
                                     }
                            });
                   }else{
                            mToast.setText(content);
                   }
                   if(!isAttached){
                            mToast.show();
                   }
         }
}
