/*
 * Lets the user pick up to three labels of one category for the profile being edited in the shared
 * PersonalInfoViewModel. initData binds to the activity-scoped view model and marks the edit as a
 * label edit. getLabel then fetches the category's labels, and initRecyclerView pre-checks those
 * already stored on the bean. onItemClick toggles labels and writes the joined selection into the
 * bean's middleware field. The count field has to match the number of checked items, or the
 * three-label limit drifts.
 */
package com.live.paopao.mine.fragment

import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.library.flowlayout.FlowLayoutManager
import com.library.flowlayout.SpaceItemDecoration
import com.live.paopao.R
import com.live.paopao.mine.activity.PersonalInfoActivity
import com.live.paopao.mine.adapter.LabelEditorAdapter
import com.live.paopao.mine.bean.LabelItem
import com.live.paopao.mine.viewmodel.PersonalInfoViewModel
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.SPUtils
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseFragment
import com.norrarel.paopao.framework.utils.DisplayUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_edit_label.*

class PersonalLabelEditorFragment : BaseFragment(), OnItemClickListener {


    // Activity-scoped, so it is the same instance the other editor fragments and the host activity
    // use.
    private lateinit var viewModel: PersonalInfoViewModel

    //上限3个标签
    private var count = 0

    override fun initView() {
    }


    override fun initData() {
        // The guard makes the lookup and the type change run once per fragment instance, but the
        // label fetch below still runs on every initData call.
        if (!this::viewModel.isInitialized) {
            viewModel = ViewModelProvider(requireActivity()).get(PersonalInfoViewModel::class.java)
            val bean = viewModel.data.value
            bean?.type = PersonalInfoActivity.EditorType.LABEL
            // Reassigning the same bean to the LiveData is what notifies observers that the type
            // changed.
            viewModel.data.value = bean
        }
        getLabel()
    }

    private fun getLabel() {
        val bean = viewModel.data.value
        // The user id, the category and the stored "u_pwd" preference are packed into one query
        // string, which is DES-encrypted before being sent.
        val params =
            "userid=${bean?.userid}&labeltype=${bean?.labelType}&userpwd=${SPUtils.get(requireActivity(), "u_pwd", "")}"
        RetrofitHelper.getInstance().getPersonalLabel(DESUtrl.encryptDES(params))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // Only code 1 counts as success; any other code shows the server's msg instead of
                // the list.
                if (it.code == 1) {
                    initRecyclerView(it.result)
                } else {
                    ToastUtil.show(it.msg)
                }
            }, Consumer {
                // Network or parsing errors show a generic failure toast and log the stack trace.
                ToastUtil.show("网络请求失败")
                it.printStackTrace()
            })
    }

    private fun initRecyclerView(result: List<LabelItem>) {
        val bean = viewModel.data.value
        // labelType 1 to 5 selects which stored field holds the current labels; any other value,
        // or a null bean, gives an empty string.
        val labels = when (bean?.labelType) {
            1 -> {
                bean.topic
            }
            2 -> {
                bean.character
            }
            3 -> {
                bean.dressed
            }
            4 -> {
                bean.occupation
            }
            5 -> {
                bean.tag
            }
            else -> {
                ""
            }
        }
        result.forEach {
            // Stored labels are split on "、", so "A、B、" becomes ["A","B",""]. The trailing empty
            // entry matches no ordinary label name. Each match is pre-checked and raises count.
            if (labels.split("、").contains(it.labelname)) {
                it.checked = true
                count++
            }
        }
        rcy.layoutManager = FlowLayoutManager()
        // Spacing is 12dp converted to pixels for the current display.
        rcy.addItemDecoration(SpaceItemDecoration(DisplayUtil.dp2px(requireActivity(), 12f)))
        val adapter = LabelEditorAdapter(R.layout.item_label_editor, result as MutableList<LabelItem>)
        rcy.adapter = adapter
        adapter.setOnItemClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_edit_label
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as LabelItem
        val checked = !item.checked
        // Only turning a label on is refused at the limit. With three checked, tapping a fourth
        // shows a toast, while tapping a checked one drops count to 2.
        if (checked && count == 3) {
            ToastUtil.show("只能选择3个标签")
            return
        }
        if (checked) {
            count++
        } else {
            count--
        }
        item.checked = checked
        // The selection is rebuilt from every checked item in adapter order. For example, A and C
        // checked gives "A、C、", with a trailing separator.
        var tags = ""
        adapter.data.forEach {
            val labelItem = it as LabelItem
            if (labelItem.checked) {
                tags += "${labelItem.labelname}、"
            }
        }

        val bean = viewModel.data.value
        // Written into the bean in place; unlike initData, this does not reassign the LiveData
        // value.
        bean?.middleware = tags
        // The clicked item's background is swapped directly instead of asking the adapter to
        // rebind the row.
        val labelView = view.findViewById<TextView>(R.id.iv_header)
        if (item.checked) {
            labelView.setBackgroundResource(R.drawable.shape_editor_label_checked)
        } else {
            labelView.setBackgroundResource(R.drawable.shape_editor_label_normal)
        }
    }

}
