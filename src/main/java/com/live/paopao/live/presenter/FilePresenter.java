/*
 * Builds lookup maps for locally cached files from a JSON file list read through SPUtils under
 * "File_dir", keyed by filetype and id. On the first run, when "Old_File_dir" is empty, it saves
 * the current JSON as the old copy and fills the maps right away. Otherwise a background thread
 * compares the old and new lists, clears cached files whose filever changed, saves the new JSON
 * and then fills the maps. The maps are synchronized wrappers because that thread writes them
 * while callers may already read them.
 */
package com.live.paopao.live.presenter;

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

/**
 * 礼物相关管理
 */

public class FilePresenter {

	/**
	 * Assigned only in the first-run branch of the constructor, so it stays null when the
	 * background branch runs.
	 */
	public List<FileBean.ListBean> list;
	/**
	 * Key "filetype_<filetype>_<id>" maps to the entry's filename, so filetype 2 with id 15 gives
	 * "filetype_2_15".
	 */
	public Map<String, String> filename_map = Collections.synchronizedMap(new HashMap<String, String>());
	/**
	 * Key "svga_filetype_<filetype>_<id>" maps to the entry's svgaurl, so the same entry gives
	 * "svga_filetype_2_15".
	 */
	public Map<String, String> svga_url_map = Collections.synchronizedMap(new HashMap<String, String>());
	public String json,old_json;
	public FilePresenter(){
		try {
		Log.e("FilePresenter","FilePresenter初始化");
		json = (String) SPUtils.get(MyApplication.getContext(), "File_dir", "");//得到文件相关的json
		old_json= (String) SPUtils.get(MyApplication.getContext(), "Old_File_dir", "");//得到上次文件相关的json

		//JSON-->JavaBean
		final Gson gson =  new Gson();
		// An empty "File_dir" value skips all work, which leaves list null and both maps empty.
		if (json != null && !json.equals("")) {
			if (old_json.equals("")) {
				SPUtils.put(MyApplication.getContext(),"Old_File_dir",json);
				Log.e("FilePresenter", "json:" + json);
				FileBean fileBean = gson.fromJson(json, FileBean.class);
				if (fileBean!=null) {
					list = fileBean.getList();
					// isFolderExists creates a missing folder, so an entry is skipped only when
					// its folder is absent and cannot be created.
					for (int i = 0; i < list.size(); i++) {
						//判断menu/[DirectoryName]/的path路径,为创建主目录命名的路径,判断目录是否存在
						if (isFolderExists(Constant.file_dir + "filetype_" + list.get(i).getFiletype() + "/" + list.get(i).getId() + "/")) {
							svga_url_map.put("svga_filetype_" + list.get(i).getFiletype() + "_" + list.get(i).getId(), list.get(i).getSvgaurl());
							filename_map.put("filetype_" + list.get(i).getFiletype() + "_" + list.get(i).getId(), list.get(i).getFilename());
						}
					}
				}
			}else {
				// When a previous list exists, the maps are filled on a background thread, so they
				// may still be empty right after construction. "Old_File_dir" is updated to the
				// current JSON once the outdated files are deleted.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
						FileBean oldfileBean = gson.fromJson(old_json, FileBean.class);
						FileBean fileBean=gson.fromJson(json, FileBean.class);
						List<FileBean.ListBean> fileBeans= fileBean.getList();
						List<FileBean.ListBean> oldfileBeans= oldfileBean.getList();
						for (int i=0;i<fileBeans.size();i++){
							for (int j=0;j<oldfileBeans.size();j++){
								// Entries are paired by filetype and id. For
								// each pair whose filever differs, the cached folder contents and
								// the .svga file are deleted.
								if ((fileBeans.get(i).getFiletype()+"_"+fileBeans.get(i).getId()).equals(oldfileBeans.get(j).getFiletype()+"_"+oldfileBeans.get(j).getId())){
									if (!fileBeans.get(i).getFilever().equals(oldfileBeans.get(j).getFilever())){
										if (isFolderExists(Constant.file_dir + "filetype_" + fileBeans.get(i).getFiletype() + "/" + fileBeans.get(i).getId() + "/")){
											deleteFile(new File(Constant.file_dir + "filetype_" + fileBeans.get(i).getFiletype() + "/" + fileBeans.get(i).getId() + "/"));
											deleteFile(new File(Constant.svga_file_dir + "filetype_" + fileBeans.get(i).getFiletype() + "_" + fileBeans.get(i).getId() + ".svga"));
										}
									}
								}
							}
						}

						// Reached only if the comparison finished without an exception, otherwise
						// the old JSON stays and the next construction compares again.
						SPUtils.put(MyApplication.getContext(),"Old_File_dir",json);

						for (int k=0;k<fileBeans.size();k++){
							// deleteFile keeps directories, so the folders of changed entries
							// still exist here and those entries are mapped as well.
							if (isFolderExists(Constant.file_dir + "filetype_" + fileBeans.get(k).getFiletype() + "/" + fileBeans.get(k).getId() + "/")) {
								svga_url_map.put("svga_filetype_" + fileBeans.get(k).getFiletype() + "_" + fileBeans.get(k).getId(), fileBeans.get(k).getSvgaurl());
								filename_map.put("filetype_" + fileBeans.get(k).getFiletype() + "_" + fileBeans.get(k).getId(), fileBeans.get(k).getFilename());
							}
						}
						} catch (Exception e) {
							Log.e("FilePresenter", "run: " + e);
						}
					}
				}).start();

			}
		}
		}catch (Exception e) {

		}
	}

	//判断menu/[DirectoryName]/的path路径,为创建主目录命名的路径,判断目录是否存在
	private static boolean isFolderExists(String strFolder) {
		// Returns true when something already exists at the path, even a plain file, or when
		// mkdirs creates it together with its parent folders, and returns false only when creation
		// fails.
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

	//删除原有文件（保留文件夹，只删除文件）
	private void deleteFile(File file) {
		// Recurses into subfolders and deletes only files, so the folder tree itself stays in
		// place, and a path that does not exist is ignored.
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
