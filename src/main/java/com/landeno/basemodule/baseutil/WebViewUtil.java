/*
 * Tears down a WebView in two phases. It hides the WebView at once and then, after the
 * zoom-controls timeout, clears the WebView's cache, history, form data and child views and
 * destroys it on a Handler. It also deletes the two WebView database files through the given
 * Activity.
 */
package com.landeno.basemodule.baseutil;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import com.landeno.basemodule.baseutil.log.Logger;

/**
 * 该项目内所有WebView操作类 
 */
public class WebViewUtil {
	
	
	/**
	 * 彻底摧毁WebView
	 */
	public static void destoryWebView(final WebView webView,Activity context){
		try{
			if(webView != null){
				
				webView.getSettings().setBuiltInZoomControls(true);
		        webView.setVisibility(View.GONE);
				long timeout = ViewConfiguration.getZoomControlsTimeout();
				Logger.d("destoryWebView", "timeout-->"+timeout);
		        // new Handler() binds to the calling thread's Looper, so the call needs a thread
		        // with a Looper, such as the main thread, and the delayed cleanup runs on that
		        // thread.
		        new Handler().postDelayed(new Runnable(){
				  @Override
				  public void run() {
					  Logger.d("destoryWebView", "destoryWebView");
				        webView.clearCache(true);
						webView.clearHistory();
				        webView.clearFormData();
				        webView.removeAllViews();		        
				        webView.destroy();
				  }
		        }, timeout);
			}
			// Database deletion happens immediately, before the delayed destroy, and does not
			// depend on whether webView was null.
			if(context !=null){
				Logger.d("destoryWebView", "delete db");
				context.deleteDatabase("webview.db");
				context.deleteDatabase("webviewCache.db");	
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	

}
