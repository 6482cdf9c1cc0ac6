/*
 * Edits the nickname in a PersonalInfoViewModel shared with the hosting activity. On first data
 * setup it tags the shared bean as a NICK_NAME edit, then fills the EditText with the current
 * nickname and copies every text change into the bean's middleware field.
 */
package com.live.paopao.mine.fragment

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.live.paopao.R
import com.live.paopao.mine.activity.PersonalInfoActivity
import com.live.paopao.mine.bean.PersonalBean
import com.live.paopao.mine.viewmodel.PersonalInfoViewModel
import com.norrarel.paopao.framework.architecture.BaseFragment

class PersonalEditorNickName : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_nick_name_edit
    }

    override fun initView() {
    }
    lateinit var viewModel: PersonalInfoViewModel




    override fun initData() {
        if (!::viewModel.isInitialized) {
            // Scoping to the activity hands back the same ViewModel, and the same data, to every
            // fragment of that activity.
            viewModel = ViewModelProvider(requireActivity()).get(PersonalInfoViewModel::class.java)
            // If data holds null, apply is skipped, null is reassigned and no type gets set.
            viewModel.data.value =
                viewModel.data.value?.apply { this.type = PersonalInfoActivity.EditorType.NICK_NAME }
        }

        val nickName: String? = viewModel.data.value?.nickname
        val et = requireView().findViewById<EditText>(R.id.et)
        et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

                // The bean is changed in place without assigning value again, so LiveData
                // observers of data do not fire.
                viewModel.data.value?.apply {
                    middleware = p0.toString()
                }
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
        // The listener is attached first, so this setText also copies the starting nickname into
        // middleware.
        requireView().findViewById<EditText>(R.id.et)
            .setText(nickName)
    }
}
