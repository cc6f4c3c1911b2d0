/*
 * Keeps track of which versioned resource file currently stands for each base file name, and saves
 * that mapping as a tab-separated text file under ResManager.resPath. The singleton loads the
 * saved mapping on its first getInstance call. pushFileNameToQueue removes a "_vN" suffix to find
 * the base name and queues a timestamped record. Once StartThread has run and Global.enterGameSuc
 * is true, MyThread drains the queue into the shared concurrent map at most once per 120 seconds.
 * It deletes superseded files and rewrites the mapping file only when an entry changed.
 */
package com.teldevia.zssanguo.managers;

import android.util.Log;

import com.teldevia.zssanguo.Global;
import com.teldevia.zssanguo.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class VersionManager {

    /**
     * Created and loaded by the first getInstance call.
     */
    private static VersionManager instance ;

    /**
     * Base file name (version suffix removed) mapped to the record of the file now stored for it;
     * read and written both by callers and by MyThread.
     */
    private Map<String, LCFileInfo> downMap;

    private String filename = "/downFileMap.txt";

    private MyThread newThread;

    /**
     * Records waiting to be applied; filled by pushFileNameToQueue and emptied only by
     * MyThread.dealMap.
     */
    private Queue<LCFileInfo> queueFile = new ConcurrentLinkedQueue<>();

    public static VersionManager getInstance() {
        if(instance==null){
            instance = new VersionManager();
            instance.InitData();
        }
        return instance;
    }

    private void InitData(){
        downMap = new ConcurrentHashMap<>();
        byte[] data = ResManager.getRes(filename);
        readVersion(data, downMap);
    }


    /**
     * Splits on tabs, then each item on commas as "base,current,storeTime", the same layout
     * saveFile writes. Items of length 0 or 1 are skipped. Returns the decoded text, or "" for
     * empty input.
     */
    private String readVersion(byte[] bytes, Map<String, LCFileInfo> downMap) {
        String strData = new String(bytes);
        if(bytes.length == 0){
            return "";
        }
        String[] datas = strData.split("\t");
        for (int i = 0; i < datas.length; i++) {
            String item = datas[i];

            if(item.length()>1)
            {
                String [] itemdata = item.split(",");

                String mapName = itemdata[0];
                downMap.put(mapName, new LCFileInfo(itemdata[1], itemdata[2], mapName));
            }
        }

        return strData;
    }

    public void StartThread(){
        newThread = new MyThread();
        newThread.start();
    }

    public void StopThread(){
        if(newThread!=null){
            newThread.exit = true;
        }
    }

   /**
    * Example "a_v2.jpg": dotPos 4, lpos 1, vStr "2", base "a.jpg". "b.dat" has no "_v" and keeps
    * its own name. "a_v0.txt" or a non-numeric version also keep the full name, because the parse
    * failure is swallowed.
    */
   public void pushFileNameToQueue(String fileName){

       int dotPos = fileName.lastIndexOf('.');
       int lpos = fileName.lastIndexOf("_v");
       String baseFileN = fileName; //初始设置为带版本的文件名
       if(dotPos>0&&lpos>0&&lpos+2<dotPos){ //检查格式为 名字_v数字.扩展名 例如 a_v1.txt  a_v2.jpg  b.dat
           // This takes the first dot after "_v", not the last, so "a_v3.tar.gz" gives vStr "3"
           // and base "a.tar.gz".
           int dotpost = fileName.indexOf('.', lpos);
           String vStr = fileName.substring(lpos+2, dotpost);
           if(vStr.length()>0){
               try {
                    int vn = Integer.parseInt(vStr);
                    if(vn>0) //版本从1开始, 大于0就是符合格式的
                        baseFileN = fileName.substring(0, lpos) + fileName.substring(dotpost);
               }catch (Exception e){

               }
           }
       }

       // The old file is deleted right away, but the map entry itself is only replaced later, when
       // dealMap processes the queued record.
       if(downMap.containsKey(baseFileN)){
           LCFileInfo oldFile = downMap.get(baseFileN);
           if(oldFile!=null&&!oldFile.nowFileName.equals(fileName)){
               deleteResFile(oldFile.nowFileName);
           }
       }
       // storeTime is wall-clock milliseconds kept as a decimal string.
       long milliseconds = Calendar.getInstance().getTimeInMillis();//毫秒
       LCFileInfo lcInfo = new LCFileInfo(fileName, milliseconds + "", baseFileN);
       queueFile.offer(lcInfo);
   }

    /**
     * Writes one "key,nowFileName,storeTime" record plus a tab per entry and overwrites the
     * mapping file, so readVersion can load it at the next start.
     */
    private void saveFile(){
       String needStr = "";
        for (Map.Entry<String, LCFileInfo> entry : downMap.entrySet())
        {
            String key = entry.getKey();
            LCFileInfo info = entry.getValue();
            needStr = needStr + key + "," + info.nowFileName + "," + info.storeTime + "\t";
        }

        String wpath = ResManager.resPath + filename;
        byte[] bytes = needStr.getBytes();
        File wfile = new File(wpath);
        FileUtils.writeFile(wfile, bytes);
    }

    public void clearAllMap(){
        if(downMap!=null)
            downMap.clear();
    }

    /**
     * Deletes only when the canonical target lies inside the resource directory. A name such as
     * "../x" resolves outside it and is ignored, and an IOException also skips the delete.
     */
    private static void deleteResFile(String name) {
        String fullPath = ResManager.resPath + "/" + name;
        try {
            String basePath = new File(ResManager.resPath + "/").getCanonicalPath();
            // The trailing separator stops a sibling directory such as "res2" from matching the
            // prefix "res".
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            String targetPath = new File(fullPath).getCanonicalPath();
            if (!targetPath.startsWith(basePath)) {
                return;
            }
        } catch (IOException e) {
            return;
        }
        FileUtils.deleteFile(fullPath);
    }


    class LCFileInfo{
       public String nowFileName;
       public String storeTime;
       public String baseFileN;

       public LCFileInfo(String _nowFileName, String _storeTime, String _baseFileN){
           nowFileName = _nowFileName;
           storeTime = _storeTime;
           baseFileN = _baseFileN;
       }
   }

   class MyThread extends  Thread{
       /**
        * volatile so that the flag StopThread sets on another thread is seen by the loop.
        */
       public volatile boolean exit = false;
       /**
        * Starting at -1 makes the first interval check pass as soon as enterGameSuc becomes true.
        */
       private long oldtime = -1;
       @Override public void run() {
           while (!exit)
           {
               if (Global.enterGameSuc){
                   long nowtime = System.currentTimeMillis();
                   if (nowtime - oldtime > 120 * 1000){
                       dealMap();
                       oldtime = nowtime;
                   }

               }
           }
       }


        /**
         * For each queued record, a matching current name needs nothing, a different name deletes
         * the old file and replaces the entry, and an unknown base name is added. The mapping file
         * is saved once, after the whole queue is drained, and only if something changed.
         */
        private void dealMap(){
            Map<String, LCFileInfo> _downMap = getInstance().downMap;

            Queue<LCFileInfo> _lcQueue = getInstance().queueFile;
            if(_lcQueue.isEmpty()){
                return;
            }
            boolean needSave = false;
            LCFileInfo tempLcinfo = _lcQueue.poll();
            while (tempLcinfo != null){
                String _baseFileN = tempLcinfo.baseFileN;
                if(_downMap.containsKey(_baseFileN)){
                    LCFileInfo oldFile = _downMap.get(_baseFileN);
                    if(oldFile.nowFileName.equals(tempLcinfo.nowFileName)){
                        // 同一个文件, 无需处理
                    }else{
                        deleteResFile(oldFile.nowFileName);
                        needSave = true;
                        Log.e(Global.TAG, "0替换旧新文件===>" + _baseFileN);
                        _downMap.put(_baseFileN, tempLcinfo);
                    }
                }else{
                    needSave = true;
                    Log.e(Global.TAG, "2保存新文件===>" + _baseFileN);
                    _downMap.put(_baseFileN, tempLcinfo);
                }
                tempLcinfo = _lcQueue.poll();
            }

            if(needSave){
                Log.e(Global.TAG,  "==============================更新下载信息文件==============================");
                getInstance().saveFile();
            }
        }
   }

}
