package com.live.paopao.live.bean;

import java.util.List;

/**
 * The list of animation files (SVGA and frame folders) the app keeps on disk, as stored in the
 * "File_dir" preference. An entry is known by filetype plus id; a new filever means the cached copy
 * is stale.
 */
public class FileBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String id;
        private String filetype;
        private String filename;
        private String filever;
        private String svgaurl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFiletype() {
            return filetype;
        }

        public void setFiletype(String filetype) {
            this.filetype = filetype;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public String getFilever() {
            return filever;
        }

        public void setFilever(String filever) {
            this.filever = filever;
        }

        public String getSvgaurl() {
            return svgaurl;
        }

        public void setSvgaurl(String svgaurl) {
            this.svgaurl = svgaurl;
        }
    }
}
