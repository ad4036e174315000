/*
 * Hands every intent this activity receives to MyApplicationLike.iwxapi.a, passing the activity
 * itself as the b_2 implementation, then acts in the two a overloads. A response whose a() is 2 is
 * broadcast within this app with resp.a under "weixin_code", and a toast follows for 0 or -2. A
 * response whose a() is 1 broadcasts the string e only on code 0, and shows string resources for
 * -4 and -2. Requests and both handled response types end with finish().
 */
package com.rendalio.station.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rendalio.station.R;
import com.rendalio.station.framework.appcation.MyApplicationLike;
import com.rendalio.station.framework.common.AppUtils;
import com.tencent.a.a.b.a_2;
import com.tencent.a.a.d.c;
import com.tencent.a.a.f.b_2;

public class WXEntryActivity extends Activity implements b_2{
	
	/**
	 * onCreate and onNewIntent both use this, so the launching intent and any later one reach the
	 * same handler.
	 */
	private void handleIntent(Intent intent) {
        MyApplicationLike.iwxapi.a(intent, this);
    }
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        handleIntent(getIntent());
	    }

	    @Override
	    protected void onNewIntent(Intent intent) {
	        super.onNewIntent(intent);
	        // setIntent keeps getIntent() pointing at the newest intent; onNewIntent alone would
	        // leave the launching one in place.
	        setIntent(intent);
	        handleIntent(intent);
	    }
	    
	    @Override
	    public void a(a_2 req) {
	    	finish();
	    }

	    // 0:成功, -2:用户取消, -4:用户拒接授权
	    @Override
	    public void a(com.tencent.a.a.b.b_2 resp) {
        	// resp.a() is the type code each subclass returns, for example 2 from
        	// com.tencent.a.a.d.d.a_2; the switches below test the separate field resp.a.
        	if(resp.a() == 2){
        		//分享
    			Intent weixin = new Intent();
                weixin.setAction("com.rendalio.user.after_weixin_SHARE_finish");
                weixin.setPackage(getPackageName());
                weixin.putExtra("weixin_code", resp.a);
                sendBroadcast(weixin);
                switch (resp.a) {
                case 0:
                	AppUtils.showToastIfNotEmpty(this,"分享成功！");
                    break;
                case -2:
                	AppUtils.showToastIfNotEmpty(this,"分享取消！");
                    break;
                }
            	finish();
            }else if(resp.a() == 1){
            	 //授权
            	 switch (resp.a) {
                 case 0:
             		// The cast relies on type-1 responses being c.a_2 instances; this broadcast
             		// sends the string e under "weixin_code", where the share broadcast sends
             		// resp.a.
             		String code = ((c.a_2) resp).e;
                 	Intent intent = new Intent();
                 	intent.setAction("com.rendalio.user.after_weixin_auth_finish");
                 	intent.setPackage(getPackageName());
                 	 intent.putExtra("weixin_code", code);
                 sendBroadcast(intent);
                     break;
                 case -4:
                 	AppUtils.showToastRes(this,R.string.auth_rejected);
                     break;
                 case -2:
                 	AppUtils.showToastRes(this,R.string.auth_canceled);
                     break;
                 }
                 finish();
            }
	    }
}
