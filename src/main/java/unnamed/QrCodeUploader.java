/*
 * Uploads a QR code image from the session cache directory to the file upload endpoint. The whole
 * file is read into memory, then sent together with the FileBean serialized as JSON and the
 * current user id through the given FileUploader under the "user_QRcode" tag. The UploadListener
 * methods here take no action, and the static upload method does not register this class as a
 * listener.
 */
package unnamed;

import android.widget.Toast;

import com.norronix.app.ApiConfig;
import com.norronix.app.AlsdApplication;
import com.norronix.bean.FileBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class QrCodeUploader implements FileUploader.UploadListener {

	public static void uploadQrCode(FileUploader upload,FileBean fileBean){
		try {
			 // The file is looked up by the bean's name inside ImageCache.sessionCacheDir; the two
			 // values are joined directly, with no separator added.
			 File file = new File(ImageCache.sessionCacheDir + fileBean.getName());
			 // fails early if the file is missing
			 new FileInputStream(file);
             
             // Reads the file in 1024-byte chunks into a memory buffer. A 2500-byte file takes
             // three reads of 1024, 1024 and 452 bytes.
             InputStream inputStream = null;
             byte[] data = null;
             try {
                 inputStream = new FileInputStream(file);
                 ByteArrayOutputStream buf = new ByteArrayOutputStream();
                 
                 int ch;
                 byte[] buffer = new byte[1024];
                 while ((ch = inputStream.read(buffer)) != -1) {
                 	buf.write(buffer,0,ch);
                 }
                 data = buf.toByteArray();
                 buf.close();
                 inputStream.close();
             } catch (FileNotFoundException e) {
                 e.printStackTrace();
             } catch (IOException e) {
                 e.printStackTrace();
             }
		
             HashMap<String, Object> params = new HashMap<String, Object>();
			 params.put("file", JsonUtils.toJson(fileBean).toString());
			 params.put("fileStream", data);
			 params.put("createUser", AppUtils.getCurrentUserId());
			 upload.upload(file,"user_QRcode",ApiConfig.fileUploadUrl,params);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(AlsdApplication.getAppContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Upload responses, progress and file size are ignored by this listener.
	 */
	@Override
	public void onResponse(int responseCode, String message) {
		
	}

	@Override
	public void onProgress(int uploadSize) {
		
	}

	@Override
	public void onFileSize(int fileSize) {
		
	}
	
}
