/*
 * Walks storage directories looking for image (jpg, png, jpeg) or video (3gp, mp4) files.
 * scanMediaFiles asks findMediaEntry, for each child of a root, for the first matching file
 * beneath it and keeps one map per child holding the file path, its parent directory, the first
 * segment of its relative path and the entry count of that parent. The static searching flag is
 * shared: scanMediaFiles resets it before each child and findMediaEntry clears it on a match, so
 * scans must not overlap. collectMediaPaths instead gathers every matching path, toRelativePath
 * strips storage prefixes and formatDuration renders a file's length as mm:ss.
 */
package unnamed;

import android.media.MediaMetadataRetriever;
import android.os.Environment;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * 存储卡中文件集合扫描
 */
public class MediaFileScanner {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    // 找到第一个匹配的媒体文件后置为false，停止继续扫描
    private static boolean searching = true;
    /**
     * Returns null when path is a directory that cannot be listed; otherwise it returns the map
     * created here.
     */
    public static HashMap<String,String> collectFileMap(File path){
        HashMap<String,String> fileList = new HashMap<String,String>();
        if (path.isDirectory()) {
            File[] files = path.listFiles();
            if(files==null){
                fileList = null;
            }else {
                for (int i = 0; i < files.length; i++) {
                    collectFileMap(files[i]);
                }
            }
        }
        return fileList;
    }

    /**
     * 描述：扫描指定路径下的文件夹.
     * @param file 需要扫描的文件路径
     * @param type 媒体类型
     * @return 每个含有媒体文件的文件夹对应的信息集合
     */
    public static ArrayList<HashMap<String,String>> scanMediaFiles(File file,int type){
        // Stays empty when file is not a directory; becomes null when the directory cannot be
        // listed.
        ArrayList<HashMap<String,String>> folders = new ArrayList<HashMap<String,String>>(); //用于存放含有媒体文件的文件夹信息
        HashMap<String,String> map;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if(files==null){
                folders = null;
            }else {
                for (int i = 0; i < files.length; i++) {
                    // Must be reset for each child: a match under an earlier child left it false,
                    // which would make findMediaEntry skip every entry of this one.
                    searching = true;
                    map = findMediaEntry(files[i], type, new HashMap<String, String>());
                    // Maps compare by content, so two children that yield identical entries are
                    // added once.
                    if (map != null && !folders.contains(map)) {
                        folders.add(map);
                    }
                }
            }
        }
        return folders;
    }

    public static HashMap<String,String> findMediaEntry(File file,int type,HashMap map){
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if(files==null){
                map = null;
            }else {
                for (int i = 0; i < files.length; i++) {
                    if(searching){
                        // Each level overwrites this key before descending, so on a match it holds
                        // the entry count of the directory that directly contains the file; a
                        // matching file passed in directly gets no such key.
                        map.put("files_length",""+files.length);
                        HashMap<String,String> found = findMediaEntry(files[i], type, map);
                        if(found!=null&&!found.isEmpty()){
                            map = found;
                            return map;
                        }
                    }
                }
                // Nothing matched below this directory; the shared map keeps keys written along
                // the way, but null tells the caller to try its next sibling.
                map = null;
            }
        } else {
            String filePath = file.getAbsolutePath();////获取系统路径
            // These keys are written before the type check, so rejected files also fill the shared
            // map; a later match overwrites them.
            map.put("file_address",filePath);
            String fileName = filePath.substring(filePath.lastIndexOf("/")+1);
            String fileAllDirectory = filePath.substring(0,filePath.lastIndexOf("/"));
            map.put("file_all_directory",fileAllDirectory);
            String fileType = null;
            // The extension keeps its dot and case: "a.tar.jpg" gives ".jpg", "A.JPG" gives ".JPG"
            // and is rejected, and a name without a dot is rejected.
            if (fileName.indexOf(".") >= 0) {
                fileType = fileName.substring(fileName.lastIndexOf("."));//扩展名
            }
            if(type==TYPE_IMAGE){
                if (fileType != null&&(fileType.equals(".jpg")||fileType.equals(".png")||fileType.equals(".jpeg"))) {
                    // Example: with the public DCIM directory at /sdcard/DCIM,
                    // /sdcard/DCIM/Camera/a.jpg becomes Camera/a.jpg, so file_directory is Camera.
                    String[] str = toRelativePath(filePath).split("/");
                    // Clearing the flag makes every enclosing loop stop after returning this map.
                    searching = false;
                    map.put("file_directory",str[0]);
                }else {
                    map = null;
                }
            }else if(type==TYPE_VIDEO){
                if (fileType != null&&(fileType.equals(".3gp")||fileType.equals(".mp4"))) {
                    String[] str = toRelativePath(filePath).split("/");
                    searching = false;
                    map.put("file_directory",str[0]);
                }else {
                    map = null;
                }
            }else {
                map = null;
            }
        }
        return map;
    }

    /**
     * 描述：指定路径下的所有的多媒体文件
     * @param file
     * @param mediaList List<String>文件路径集合
     * @return List<String>文件路径集合
     */
    public static ArrayList<String> collectMediaPaths(File file,ArrayList<String> mediaList,int type) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    collectMediaPaths(files[i],mediaList,type);
                }
            }
        } else {
            String filePath = file.getAbsolutePath();////获取系统路径
            if(type==TYPE_IMAGE){
                // Matches on a substring anywhere in the path, not only the ending, so
                // /x/clip.jpg.tmp or a file inside a folder named a.png is collected too.
                if (filePath!=null&&(filePath.contains(".jpg")||filePath.contains(".png")||filePath.contains(".jpeg"))) {
                    mediaList.add(filePath);
                }
            }else if(type==TYPE_VIDEO){
                if (filePath!=null&&(filePath.contains(".3gp")||filePath.contains(".mp4"))) {
                    mediaList.add(filePath);
                }
            }
        }
        // Returns the same list it was given, now holding the additions from every recursive call.
        return mediaList;
    }
    /**
     * 根据系统路径信息获取相对路径信息
     * @param path
     * @return
     */
    public static String toRelativePath(String path){
        // DCIM is stripped first so photos there keep their folder below DCIM as the first
        // segment; the storage root is removed afterwards and would otherwise leave DCIM as that
        // segment.
        return path.replaceAll(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM)+"/", "").replaceAll(android.os.Environment.getDataDirectory()+"/", "").replaceAll(android.os.Environment.getExternalStorageDirectory()+"/","").replaceAll(android.os.Environment.getRootDirectory()+"/", "");
    }
    /**
     * 读取媒体文件时长并转成时间格式mm:ss
     *
     * @param path
     * @return
     */
    public static String formatDuration(String path) {
        String formatTime = "";
        try {
            if(path!=null&&!path.equals("")) {
                SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                // Formatting in UTC keeps the local zone offset out of the minutes, so 125000 ms
                // gives "02:05".
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                retriever.release();
                // The duration is in milliseconds, and hours are dropped: 3725000 ms prints
                // "02:05". Missing metadata makes parseInt throw, and the empty string is
                // returned.
                Date date = new Date(Integer.parseInt(duration));
                formatTime = formatter.format(date);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return formatTime;
    }
}
