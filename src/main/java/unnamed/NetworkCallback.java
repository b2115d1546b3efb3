/*
 * Extends AQuery's AjaxCallback so each request carries fixed headers, an optional saved token, an
 * SSL socket factory and a timeout, and can show a LoadingDialog. The constructor sets this up
 * once per instance. request or upload starts the call, and callback hands the result to the
 * ResultListener and closes the dialog. Without a network, both start methods only show a toast
 * and send nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.app.ApiConfig;
import com.norronix.app.AlsdApplication;
import com.norronix.customview.LoadingDialog;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.nio.charset.UnsupportedCharsetException;
import java.security.KeyStore;
import java.util.HashMap;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class NetworkCallback<T> extends AjaxCallback<T> {
	private boolean showDialog;
	/**
	 * This value is shared by all instances, and the constructor turns it into milliseconds: 3
	 * gives 3000.
	 */
	private static int timeoutSeconds = 3;
	private AQuery aQuery = null;
	private Context context;
	private ResultListener<T> listener;
	private KeyStore keyStore;
	private SSLSocketFactory socketFactory;
	private LoadingDialog loadingDialog; 
		
	public NetworkCallback(Activity activity, boolean showDialog, ResultListener<T> listener){
		try{
			this.listener = listener;
			this.context = activity;
			this.showDialog = showDialog;
			aQuery = new AQuery(activity);
		        String token = SharedPrefs.getString(context, SharedPrefs.requestTokenKey);
		        header("channel", "CHANNEL_ANDROID");
		        header("encoding", "UTF-8");
		        header("encoding", "Content-type:text/html;charset=UTF-8");
		        
		        //添加头信息
				if(token!=null && !token.equals("")){
					header("token", token);
				}

	            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
	            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
	            setSSF(sf);
		        setTimeout(timeoutSeconds*1000);
		}
		catch(Exception ex){
		    	 
		    }
	}

	public void request(String url,HashMap<String, Object> params, Class<T> type){
		if(AppUtils.isNetworkAvailable()){
			// A URL containing the upload path also gets a multipart Content-Type header.
			if (url.contains(ApiConfig.fileUploadUrl)){
				 header("Content-Type", "multipart/form-data;charset=utf-8");
			}
			aQuery.ajax(url, params, type, this);
			
	
			// The dialog is created only while the context is among the application's tracked
			// activities. showDialog decides only whether it is shown, so callback still dismisses
			// a hidden one.
			if(context!=null){
				if(((AlsdApplication)context.getApplicationContext()).getActivities().contains(context))
				{
					loadingDialog = new LoadingDialog(context,R.style.dialog);
					if(showDialog){
						loadingDialog.show();
					}
				}
			}
		}
		else
		{
			Toast.makeText(context, "当前网络状态不可用，请检查后重试", Toast.LENGTH_LONG).show();
		}
	}

	public void upload(String url,HashMap<String, Object> params, Class<T> type){
		if(AppUtils.isNetworkAvailable()){
			try {
				aQuery.ajax(url, params, type, this);
		        
		        // Unlike request, upload creates the dialog without checking the application's
		        // activity list.
		        loadingDialog = new LoadingDialog(context,R.style.dialog);
		        if(showDialog){
		        	loadingDialog.show();
		        }
			} catch (UnsupportedCharsetException e) {
				e.printStackTrace();
			}

		}
		else
		{
			Toast.makeText(context, "当前网络状态不可用，请检查后重试", Toast.LENGTH_LONG).show();
		}

	}
	
	@Override
	public void callback(String url, T object, AjaxStatus status) {
		super.callback(url, object, status);
	    try{
		     // On 200, the listener runs before the dialog is dismissed and is given the dialog
		     // itself.
		     if(status.getCode()==200){
			    listener.onResult(url, object, status,loadingDialog);	
			    if(loadingDialog != null){
				    loadingDialog.dismiss();
			    }

	    		}
	    		else{
	    			if(loadingDialog != null){
	    			    loadingDialog.dismiss();
	    			}
	    				
	    			// For any other code, the listener is called with a null object only when the
	    			// status has a non-empty message. Otherwise a generic toast appears and the
	    			// listener is not called.
	    			if(status.getMessage() != null && !status.getMessage().equals("")){
	            		listener.onResult(url, null, status,loadingDialog);	

	            	}
            		else{
            			

            			Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();   
            		
            		}
	    			

	    		}
	    }catch(Exception ex){
	    	ex.printStackTrace();
	    }
	}
	
	/**
	 * The dialog argument is null when request skipped creating it.
	 */
	public interface ResultListener<T>{
		public void onResult(String url, T object, AjaxStatus status,LoadingDialog dialog);
	}
}
