/*
 * Schedules gift animations on at most two on-screen rows. A gift enters through playNormalGift,
 * which claims a row already showing that user or an idle one, or else queues the gift. A queued
 * repeat of the same user and gift only raises the count of the bean already waiting. Each time a
 * row is claimed, a 4-second handler message is posted whose what is that row's index; when it
 * fires, the row is dismissed and getNextGiftBean feeds the next queued bean back into
 * playNormalGift. setAnimContainer must be called before the first gift because the rows are built
 * lazily from the container.
 */
package com.live.paopao.chat.presentation;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.live.paopao.bean.ReceiveGiftBean;
import com.live.paopao.chat.util.GiftAnimHolder;
import com.live.paopao.util.DpUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AnimPensenter {

    private ViewGroup mAnimContainer;

    /**
     * Index 0 and index 1 double as the handler message codes that time out each row.
     */
    private GiftAnimHolder[] mGiftAnimHolders = new GiftAnimHolder[2];
    /**
     * Holds gifts waiting for a free row, in arrival order.
     */
    private ConcurrentLinkedQueue<ReceiveGiftBean> mNormalGiftQueue = new ConcurrentLinkedQueue<>();
    /**
     * Keyed by uid length, a colon, uid and giftid, e.g. "12" and "3" give "2:123". An entry is added together
     * with each queue offer and removed on each poll.
     */
    private HashMap<String, ReceiveGiftBean> mGiftBeanMap = new LinkedHashMap<>(); //代表ReceiveGiftBean 的合并

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this presenter, so
     * timeouts run on that thread.
     */
    private android.os.Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mGiftAnimHolders[0].dismiss();
                    getNextGiftBean();
                    break;
                case 1:
                    mGiftAnimHolders[1].dismiss();
                    getNextGiftBean();
                    break;
            }
        }
    };

    public void setAnimContainer(ViewGroup container) {
        mAnimContainer = container;
    }

    /**
     *  开始播放动画
     */
    public void playNormalGift(ReceiveGiftBean giftBean){
        GiftAnimHolder giftAnimHolder = getIdleGiftAnimHolder(giftBean.getUid());
        if (giftAnimHolder == null) {
            String id = giftBean.getUid().length() + ":" + giftBean.getUid() + giftBean.getGiftid();
            ReceiveGiftBean savedBean = mGiftBeanMap.get(id); //从mGiftBeanMap 获取数据
            if (savedBean == null) { //在mNormalGiftQueue中没找到队列
                mNormalGiftQueue.offer(giftBean);
                mGiftBeanMap.put(id, giftBean);
            } else {
                // A gift matching a bean still in the queue adds to that bean's count and does not
                // join the queue again, so it later plays once with the merged count.
                savedBean.setCount(savedBean.getCount() + 1);
            }
        } else {
            // The row is marked busy before its animation starts, so later calls treat it as
            // taken.
            giftAnimHolder.setIdle(false);
            giftAnimHolder.startAnim(giftBean);
        }
    }

    /**
     *  获取对象并播放动画
     */
    public void getNextGiftBean(){
        ReceiveGiftBean giftBean = mNormalGiftQueue.poll();
        if (giftBean != null) {
            String beanId = giftBean.getUid().length() + ":" + giftBean.getUid() + giftBean.getGiftid();
            // The key is dropped as the bean leaves the queue, so a later identical gift queues
            // afresh and does not change the bean now being played.
            mGiftBeanMap.remove(beanId);
            playNormalGift(giftBean);
        }
    }

    /**
     *  判断界面布局是几行动画
     */
    private GiftAnimHolder getIdleGiftAnimHolder(String uid){
        // The rows are checked in order: create row 0, same user on row 0, idle row 0, create row
        // 1, same user on row 1, idle row 1. Each branch that returns a row first restarts its
        // 4-second timeout.
        if (mGiftAnimHolders[0] == null) {
            mGiftAnimHolders[0] = new GiftAnimHolder(mAnimContainer, -DpUtil.dp2px(250),  DpUtil.dp2px(130));
            mHandler.sendEmptyMessageDelayed(0, 4000);
            return mGiftAnimHolders[0];
        }
        if (uid.equals(mGiftAnimHolders[0].getUid())) {
            // Removing the pending message before reposting restarts the timer, so steady gifts
            // from one user keep their row on screen.
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 4000);
            return mGiftAnimHolders[0];
        }
        if (mGiftAnimHolders[0].isIdle()) {
            // With row 0 idle, row 1 still wins if it shows this user, keeping that user's gifts
            // on one row.
            if (mGiftAnimHolders[1] != null && uid.equals(mGiftAnimHolders[1].getUid())) {
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, 4000);
                return mGiftAnimHolders[1];
            }
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 4000);
            return mGiftAnimHolders[0];
        }

        if (mGiftAnimHolders[1] == null) {
            mGiftAnimHolders[1] = new GiftAnimHolder(mAnimContainer, -DpUtil.dp2px(250),  DpUtil.dp2px(180));
            mHandler.sendEmptyMessageDelayed(1, 4000);
            return mGiftAnimHolders[1];
        }
        if (uid.equals(mGiftAnimHolders[1].getUid())) {
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, 4000);
            return mGiftAnimHolders[1];
        }
        if (mGiftAnimHolders[1].isIdle()) {
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, 4000);
            return mGiftAnimHolders[1];
        }

        // Null means both rows are busy with other users, and the caller queues the gift.
        return null;
    }
}
