/*
 * Edits one text field of the shared profile bean through a single EditText. initData marks the
 * edit as a sign edit, fills the box from the bean's dubai field, and mirrors every change into
 * the bean's middleware field.
 */
package com.live.paopao.mine.fragment

import android.text.Editable
import android.text.TextWatcher

import androidx.lifecycle.ViewModelProvider

import com.live.paopao.R
import com.live.paopao.mine.activity.PersonalInfoActivity
import com.live.paopao.mine.viewmodel.PersonalInfoViewModel
import com.norrarel.paopao.framework.architecture.BaseFragment

import kotlinx.android.synthetic.main.fragment_personal_sign_edit.*

class PersonalSignEditorFragment : BaseFragment() {

    private lateinit var viewModel: PersonalInfoViewModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_personal_sign_edit
    }

    override fun initView() {
    }

    override fun initData() {
        // Guarded so the type change and the watcher are set up once, which prevents duplicate
        // watchers if initData runs again.
        if (!this::viewModel.isInitialized) {
            viewModel = ViewModelProvider(requireActivity()).get(PersonalInfoViewModel::class.java)
            val bean = viewModel.data.value
            bean?.type = PersonalInfoActivity.EditorType.SIGN
            viewModel.data.value = bean

            // Prefilled before the watcher is attached, so this initial text is not copied into
            // middleware.
            et.setText(viewModel.data.value?.dubai)
            et.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // After each edit the full text is stored. The LiveData is then reassigned to
                    // its own value so observers are notified.
                    viewModel.data.value?.middleware = s.toString()
                    viewModel.data.value = viewModel.data.value
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })
        }
    }

}
