/*
 * Builds an authorization certificate image by drawing the current user's name, WeChat number and
 * fixed texts onto a bundled background, and shows it. onCreate also scans the user's file list
 * for an entry with mkPath Certificate to learn the uploaded file's id and URL. The upload menu
 * item deletes that earlier file first when there is one, then saves the bitmap to the session
 * cache and uploads it. A long press downloads the server copy when a URL is known; the download
 * menu item does the same, or else writes the local bitmap to a download folder.
 */
package com.norronix.activity;


import com.alibaba.fastjson.JSONArray;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.app.ApiConfig;
import com.norronix.bean.FileBean;
import com.norronix.bean.User;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.FileUtils;
import unnamed.ImageCache;
import unnamed.ImageLoader;
import unnamed.JsonUtils;

/**
 * @Description:     授权证书
 */
public class CertificateActivity extends BaseActivity{
	/**
	 * Holds this activity, so anonymous callbacks can use it as their context.
	 */
	private Activity activity;
	private ImageView certificateImg;
	private Bitmap certificateBitmap;
	/**
	 * Gets a fresh timestamp name for each upload; saveBitmap writes to this name, so it must be
	 * set first.
	 */
	private String certificateFileName="";//证书文件名称
  	/**
  	 * One FileBean reused across uploads; each call overwrites its fields.
  	 */
  	private FileBean uploadFile = new FileBean();
    private ImageLoader imageLoader;
    private String downloadUrl;
    /**
     * When set, an upload first deletes this file on the server.
     */
    private String certificateFileId; // 已上传的图片fileId
	/** Counts failed certificate uploads; a failed upload is retried at most twice. */
	private int uploadFailures = 0;
	/**
	 * Menu item ids that onOptionsItemSelected compares against.
	 */
	public final int uploadItemId = 0;
	public final int downloadItemId = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=this;
		setContentView(R.layout.certificate_activity_layout);
		activity.getActionBar().setTitle(AppUtils.getString2(R.string.user_info_activity_item10));
		imageLoader = new ImageLoader();		
		certificateImg=(ImageView) findViewById(R.id.cartificate_img);
		// The background resource fixes the certificate size, since drawCertificate makes an
		// output with the same width and height.
		Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.cartificate_img);
		certificateBitmap=drawCertificate(bitmap);
		certificateImg.setImageBitmap(certificateBitmap);
		User user = AppUtils.getCurrentUser();
		 // Without a user or file list, both ids stay null. Uploads then skip the delete, and the
		 // download menu item falls back to the local bitmap.
		 if(user!=null&&user.getFileList()!=null){
			   JSONArray arrays=JSONArray.parseArray(user.getFileList().toString());
			   if(arrays.size()>0){
				   for (int i=0;i<arrays.size();i++)
				   {
					   FileBean info=JsonUtils.fromJson(
								arrays.getString(i),FileBean.class);
						
						// If several entries have mkPath Certificate, the last one wins.
						if (info!=null&&info.getMkPath()!=null&&info.getMkPath().equals(
								"Certificate")) {
							certificateFileId = info.getId();
							downloadUrl = info.getUrl();
						}
				   }
				}
			}
		 
		 certificateImg.setOnLongClickListener(new View.OnLongClickListener() {
			
			    @Override
			    public boolean onLongClick(View v) {
				   // Returns false afterwards, so the long press is not consumed.
				   if(downloadUrl != null && !downloadUrl.equals("")){
				    	try {
							// The stored url is appended to the web base URL to form the full
							// address.
							FileUtils.downloadImage(activity, ApiConfig.webBaseUrl()+downloadUrl);
						} catch (Exception e) {
							e.printStackTrace();
						}
				    }
				    return false;
			    }
		 });
	}
	
	/**
	 * 上传证书
	 * @param bm
	 */
	public void uploadCertificate(Bitmap bm) {
		if (bm != null) {
			// A millisecond timestamp gives each attempt, including retries, a different name.
			certificateFileName = System.currentTimeMillis() + ".png";

			// The file must be written before the upload, which refers to it by name.
			saveBitmap(bm);

			uploadFile.setName(certificateFileName);
			uploadFile.setMkPath("Certificate");
			uploadFile.setForeignId(AppUtils.getCurrentUserId());
			uploadFile.setStlx("2");
			uploadFile.setSuffix("png");
			FileUtils.uploadImage(activity, uploadFile, new FileUtils.UploadCallback(){
				@Override
				public void onComplete(boolean result) {
					if(result){
						Toast.makeText(activity, "授权证书已上传成功，可在官网查询！", Toast.LENGTH_LONG).show();
					} else if (++uploadFailures <= 2) {
						// On failure the upload is repeated with a new file name, at most twice.
						uploadCertificate(bm);
					}
				}
			});
		}
	}
	
	/**
	 * 在Bitmap上绘制文字
	 * 
	 * @return Bitmap
	 */	 	
	@SuppressLint("ResourceAsColor")
	public Bitmap drawCertificate(Bitmap src){
		// A null background returns null, and nothing is drawn.
		if (src == null) {
			return null;
		}		
		String titleText=AppUtils.getString2(R.string.certifiate_title);
		// getCurrentUser() is used here without a check, so a user must be logged in before this
		// activity opens.
		String nameText="姓名："+AppUtils.getCurrentUser().getName()+"\n";
		String weixinText="微信号："+AppUtils.getCurrentUser().getWeixinNo()+"\n";
		String contentText=AppUtils.getString2(R.string.certifiate_content_text);
		String queryText=AppUtils.getString2(R.string.certifiate_query_text);
		
		
		 int w = src.getWidth();
		 int h = src.getHeight();
		 // ARGB_4444 uses two bytes per pixel, half of ARGB_8888.
		 Bitmap certificate = Bitmap.createBitmap(w, h,Bitmap.Config.ARGB_4444 );
		 Canvas cv = new Canvas(certificate);
		 // draw src into
		 cv.drawBitmap(src, 0, 0, null);
		 String familyName = "宋体";
		 
		 Typeface font = Typeface.create(familyName, Typeface.BOLD);
		 TextPaint textPaint = new TextPaint();
		 textPaint.setColor(Color.BLACK);
		 textPaint.setTypeface(font);
		 //	设置字号
		 textPaint.setTextSize(7*densityDpi);
		 //	抗锯齿
		 textPaint.setAntiAlias(true);
    	 // The title wraps at w-120 pixels; the content and query blocks below use narrower widths
    	 // (w-190 and w-195).
    	 StaticLayout layout = new StaticLayout(titleText, textPaint, w-120, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
		 // Translations add up. The title sits at 100, then each block moves down from the last:
		 // name at 115, WeChat number at 130, content at 150 and query at 190, all in multiples of
		 // densityDpi from the top, 30 units in from the left.
		 cv.translate(30*densityDpi,100*densityDpi);
		 layout.draw(cv);
		 
		 Typeface font1 = Typeface.create(familyName, Typeface.BOLD_ITALIC);
		 TextPaint textPaint1 = new TextPaint();
		 textPaint1.setColor(Color.BLACK);
		 textPaint1.setTypeface(font1);
		 //	设置字号
		 textPaint1.setTextSize(9*densityDpi);
		 //	抗锯齿
		 textPaint1.setAntiAlias(true);
		 StaticLayout layout1 = new StaticLayout(nameText, textPaint1, w-120, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
		 cv.translate(0, 15*densityDpi);
		 layout1.draw(cv);
		 
		 Typeface font3 = Typeface.create(familyName, Typeface.BOLD_ITALIC);
		 TextPaint textPaint3 = new TextPaint();
		 textPaint3.setColor(Color.BLACK);
		 textPaint3.setTypeface(font3);
		 //	设置字号
		 textPaint3.setTextSize(9*densityDpi);
		 //	抗锯齿
		 textPaint3.setAntiAlias(true);
		 StaticLayout layout3 = new StaticLayout(weixinText, textPaint3, w-120, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
		 cv.translate(0, 15*densityDpi);
		 layout3.draw(cv);
		 
		 Typeface font2 = Typeface.create(familyName, Typeface.NORMAL);
		 TextPaint textPaint2 = new TextPaint();
		 textPaint2.setColor(Color.BLACK);
		 textPaint2.setTypeface(font2);
		 //	设置字号
		 textPaint2.setTextSize(7*densityDpi);
		 //	抗锯齿
		 textPaint2.setAntiAlias(true);
		 StaticLayout layout2 = new StaticLayout(contentText, textPaint2, w-190, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
		 cv.translate(0, 20*densityDpi);
		 layout2.draw(cv);

		 Typeface font4 = Typeface.create(familyName, Typeface.NORMAL);
		 TextPaint textPaint4 = new TextPaint();
		 // The query line alone is drawn in red, at the smallest size.
		 textPaint4.setColor(Color.RED);
		 textPaint4.setTypeface(font4);
		 //	设置字号
		 textPaint4.setTextSize(6*densityDpi);
		 //	抗锯齿
		 textPaint4.setAntiAlias(true);
		 StaticLayout layout4 = new StaticLayout(queryText, textPaint4, w-195, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
		 cv.translate(0, 40*densityDpi);
		 layout4.draw(cv);
		 
		 cv.save(Canvas.ALL_SAVE_FLAG);
		 cv.restore();			
		 return certificate;
	 }
	
	public void saveBitmap(Bitmap bitmap){
		// The directory and name are joined as plain strings, with no separator added between
		// them.
		File f = new File(ImageCache.sessionCacheDir+certificateFileName);

		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// Quality 100 is the highest compression quality setting.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {	
		// Removing group 0 first keeps items from piling up if the menu is built again.
		menu.removeGroup(0);
		
		// SHOW_AS_ACTION_ALWAYS places both items directly on the action bar.
		menu.add(0, uploadItemId,0, this.getResources().getString(R.string.upload_certificate)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, downloadItemId,0, this.getResources().getString(R.string.download_image)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==android.R.id.home){
			finish();
		} else if (item.getItemId()== uploadItemId){
			// An earlier certificate is deleted first, and the upload runs in the delete callback
			// whatever its result.
			if( certificateFileId!=null && !certificateFileId.equals("")) {
				FileUtils.deleteFile(activity, certificateFileId, new FileUtils.DeleteCallback() {
					
					@Override
					public void onResult(boolean result) {
						uploadCertificate(certificateBitmap);
					}
				});
			} else {
				uploadCertificate(certificateBitmap);
			}
		} else if(item.getItemId()==downloadItemId){
			// A known server URL takes precedence; the locally drawn bitmap is saved only when
			// there is none.
			if(downloadUrl != null && !downloadUrl.equals("")){
				try {
					FileUtils.downloadImage(activity, ApiConfig.webBaseUrl()+downloadUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					downloadCertificate();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
	
	public void downloadCertificate() throws IOException {
        // 首先保存图片
        File appDir = new File(ImageCache.sessionCacheDir, "download");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Timestamp names keep repeated downloads from overwriting each other.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            certificateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Write errors above are only logged, so this toast with the absolute path is reached in
        // every case.
        Toast.makeText(this, "下载成功!"+ file.getAbsolutePath(), Toast.LENGTH_LONG).show();
    }
	
}
