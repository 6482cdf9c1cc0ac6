package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMElem;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tencent IM SDK's TIMMessageDraft: the elements of an unsent draft. */
public class TIMMessageDraft {
    private final List<TIMElem> elems = new ArrayList<TIMElem>();

    public void addElem(TIMElem elem) {
        if (elem != null) {
            elems.add(elem);
        }
    }

    public List<TIMElem> getElems() {
        return elems;
    }
}
