package com.live.paopao.bean;

import com.live.paopao.lives.bean.QuickwordsBean;
import java.util.List;

/**
 * Quick chat words of a live room (reply of live/getRoomInfo, filled by Gson). code is "1" on
 * success; result holds the words.
 */
public class FastChatBean {

    private String code;
    private String msg;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * The quick words, in the order the room shows them.
     */
    public static class ResultBean {

        private List<QuickwordsBean> quickwords;

        public List<QuickwordsBean> getQuickwords() {
            return quickwords;
        }

        public void setQuickwords(List<QuickwordsBean> quickwords) {
            this.quickwords = quickwords;
        }
    }
}
