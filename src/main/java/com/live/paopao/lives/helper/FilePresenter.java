/*
 * Keeps two lookup maps of local resource entries in step with a JSON listing saved in preferences
 * under "File_dir", using the copy saved under "Old_File_dir" as the last listing that was
 * handled. With no saved copy, the constructor stores the listing as that copy and fills the maps
 * at once on the calling thread. Otherwise a background thread first deletes the local files of
 * entries whose filever changed, then fills the maps, then saves the listing as the new copy. Both
 * maps are keyed by filetype and id.
 */
package com.live.paopao.lives.helper;

import android.util.Log;

import com.google.gson.Gson;
import com.live.paopao.MyApplication;
import com.live.paopao.live.bean.FileBean;
import com.live.paopao.util.Constant;
import com.live.paopao.util.SPUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilePresenter {
    /**
     * Raw "File_dir" preference, parsed as a FileBean; empty string when unset.
     */
    public String json;
    /**
     * Listing handled last time, compared with json to find entries whose version changed.
     */
    public String old_json;
    public List<FileBean.ListBean> list;
    /**
     * Maps "filetype_<filetype>_<id>" to filename, e.g. filetype 2 and id 15 give "filetype_2_15";
     * synchronized because the background thread writes it while other threads may read it.
     */
    public Map<String, String> filename_map = Collections.synchronizedMap(new HashMap<>());
    /**
     * Same entries under "svga_filetype_<filetype>_<id>", mapped to the entry's svgaurl.
     */
    public Map<String, String> svga_url_map = Collections.synchronizedMap(new HashMap<>());

    public FilePresenter() {
        try {
            Log.e("FilePresenter", "FilePresenter初始化");
            json = (String) SPUtils.get(MyApplication.getContext(), "File_dir", "");
            old_json = (String) SPUtils.get(MyApplication.getContext(), "Old_File_dir", "");
            Gson gson = new Gson();

            if (json != null && !json.equals("")) {
                // First run: there is nothing to compare against, so the listing is saved as the
                // old copy before it is parsed.
                if (old_json.equals("")) {
                    SPUtils.put(MyApplication.getContext(), "Old_File_dir", json);
                    Log.e("FilePresenter", "json:" + json);
                    FileBean fileBean = gson.fromJson(json, FileBean.class);
                    if (fileBean != null) {
                        list = fileBean.getList();
                        for (int i = 0; i < list.size(); i++) {
                            // isFolderExists also creates a missing folder, so an entry gets map
                            // keys when its folder exists or mkdirs succeeds; filetype 2, id 15
                            // checks file_dir + "filetype_2/15/".
                            if (isFolderExists(Constant.file_dir + "filetype_" + list.get(i).getFiletype() + "/" + list.get(i).getId() + "/")) {
                                svga_url_map.put("svga_filetype_" + list.get(i).getFiletype() + "_" + list.get(i).getId(), list.get(i).getSvgaurl());
                                filename_map.put("filetype_" + list.get(i).getFiletype() + "_" + list.get(i).getId(), list.get(i).getFilename());
                            }
                        }
                    }
                } else {
                    // The constructor returns before this thread finishes, so code reading the
                    // maps right after construction may find them empty.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                            FileBean oldFileBean = gson.fromJson(old_json, FileBean.class);
                            FileBean newFileBean = gson.fromJson(json, FileBean.class);
                            List<FileBean.ListBean> newList = newFileBean.getList();
                            List<FileBean.ListBean> oldList = oldFileBean.getList();
                            // Entries are matched on "<filetype>_<id>"; each new entry is checked
                            // against every old entry.
                            for (int i = 0; i < newList.size(); i++) {
                                for (int j = 0; j < oldList.size(); j++) {
                                    //新旧版本有相同的ID
                                    if ((newList.get(i).getFiletype() + "_" + newList.get(i).getId()).equals(oldList.get(j).getFiletype() + "_" + oldList.get(j).getId())) {
                                        //版本号发生变化
                                        if (!newList.get(i).getFilever().equals(oldList.get(j).getFilever())) {
                                            //删除对应的文件夹内容和svga文件
                                            if (isFolderExists(Constant.file_dir + "filetype_" + newList.get(i).getFiletype() + "/" + newList.get(i).getId() + "/")) {
                                                // Reached only for an id present in both listings
                                                // with a different filever; it clears the entry's
                                                // folder tree and its file svga_file_dir +
                                                // "filetype_<filetype>_<id>.svga".
                                                deleteFile(new File(Constant.file_dir + "filetype_" + newList.get(i).getFiletype() + "/" + newList.get(i).getId() + "/"));
                                                deleteFile(new File(Constant.svga_file_dir + "filetype_" + newList.get(i).getFiletype() + "_" + newList.get(i).getId() + ".svga"));
                                            }
                                        }
                                    }
                                }
                            }
                            // Second pass over the new listing; it also adds entries that were
                            // just cleared, since their folders still exist.
                            for (int i = 0; i < newList.size(); i++) {
                                if (isFolderExists(Constant.file_dir + "filetype_" + newList.get(i).getFiletype() + "/" + newList.get(i).getId() + "/")) {
                                    svga_url_map.put("svga_filetype_" + newList.get(i).getFiletype() + "_" + newList.get(i).getId(), newList.get(i).getSvgaurl());
                                    filename_map.put("filetype_" + newList.get(i).getFiletype() + "_" + newList.get(i).getId(), newList.get(i).getFilename());
                                }
                            }
                            // Saved only after both passes, so if an exception ends the run early
                            // the old copy stays and the comparison runs again at the next
                            // construction.
                            SPUtils.put(MyApplication.getContext(), "Old_File_dir", json);
                            } catch (Exception e) {
                                Log.e("FilePresenter", "run: " + e);
                            }
                        }
                    }).start();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns true when the folder already exists or mkdirs creates it, false only when it is
     * absent and cannot be created.
     */
    private static boolean isFolderExists(String strFolder) {
        File file = new File(strFolder);
        if (!file.exists()) {
            if (file.mkdirs()) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Recursive: deletes every regular file under a directory and leaves the directories
     * themselves; a path that does not exist is ignored.
     */
    private void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                deleteFile(f);
            }
        } else if (file.exists()) {
            file.delete();
        }
    }
}
