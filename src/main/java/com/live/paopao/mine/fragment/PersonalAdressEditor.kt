/*
 * Edits the qq, cellphone and wxnum values held in the activity-scoped PersonalInfoViewModel and
 * toggles between two option rows. On its first initData it gets the ViewModel, sets the data type
 * to CONTRACT and assigns the value back to itself so observers see the change. It then fills the
 * three inputs and attaches watchers. Each watcher writes the typed text into a separate middle
 * field, leaving the loaded values as they were, and re-publishes the same object. onClick makes
 * one of the two indicator icons visible and hides the other.
 */
package com.live.paopao.mine.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.live.paopao.R
import com.live.paopao.mine.activity.PersonalInfoActivity
import com.live.paopao.mine.viewmodel.PersonalInfoViewModel
import com.norrarel.paopao.framework.architecture.BaseFragment
import kotlinx.android.synthetic.main.fragment_adress_edit.*

class PersonalAdressEditor : BaseFragment(),View.OnClickListener{

    override fun getLayoutId(): Int = R.layout.fragment_adress_edit
    // Shared with anything else that gets PersonalInfoViewModel from the same activity, so edits
    // made here are visible there.
    lateinit var viewModel: PersonalInfoViewModel


    override fun initView() {
        rl_baomi.setOnClickListener(this)
        rl_vip.setOnClickListener(this)

    }

    override fun initData() {
        // Setup runs only once. Without this guard, a second initData would attach a second set of
        // text watchers.
        if (!this::viewModel.isInitialized) {
            viewModel = ViewModelProvider(requireActivity()).get(PersonalInfoViewModel::class.java)
            viewModel.data.value?.type = PersonalInfoActivity.EditorType.CONTRACT
            // The type was changed in place, so assigning the value back to itself is what
            // notifies observers.
            viewModel.data.value = viewModel.data.value
            setViewData()
        }
    }


    private fun setViewData(){
        // The inputs are filled before the watchers are attached, so these initial setText calls
        // do not write into the middle fields.
        et_qq.setText(viewModel.data.value?.qq)
        et_number.setText(viewModel.data.value?.cellphone)
        et_wx.setText(viewModel.data.value?.wxnum)

        et_qq.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Typed text goes to middleQQ while qq keeps the loaded value, and re-assigning
                // the value notifies observers on every edit.
                viewModel.data.value?.middleQQ = s.toString()
                viewModel.data.value = viewModel.data.value
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        et_number.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.data.value?.middlePhone = s.toString()
                viewModel.data.value = viewModel.data.value
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        et_wx.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.data.value?.middlechat = s.toString()
                viewModel.data.value = viewModel.data.value
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

    }


    // Clicking a row shows its own icon and hides the other one. Clicks from any other view change
    // nothing.
    override fun onClick(v: View?) {
        if (v?.id==R.id.rl_vip){
            iv_baomi.visibility = View.GONE
            iv_vip.visibility = View.VISIBLE
        }else if (v?.id==R.id.rl_baomi){
            iv_baomi.visibility = View.VISIBLE
            iv_vip.visibility = View.GONE
        }


    }





}
