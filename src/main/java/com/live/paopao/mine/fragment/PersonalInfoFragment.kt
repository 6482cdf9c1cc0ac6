/*
 * Shows the user's profile and sends each row tap to an editor screen or dialog. initData gets a
 * PersonalInfoViewModel scoped to the activity and observes it. getPersonalInfo fetches the
 * profile through Retrofit on the io scheduler and wraps the result in a PersonalBean stored in
 * that view model, and setView then copies each field into the layout. Label rows set labelType on
 * the shared bean before navigating, so one label destination serves five categories. Coming back
 * from the photos activity fetches the profile again, and onDestroyView drops any request still
 * pending.
 */
package com.live.paopao.mine.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.glide.CircleImageTransformation
import com.live.paopao.mine.activity.MyPhotosActivity
import com.live.paopao.mine.activity.PersonalInfoActivity
import com.live.paopao.mine.bean.PersonalBean
import com.live.paopao.mine.bean.PersonalInfoBean
import com.live.paopao.mine.viewmodel.PersonalInfoViewModel
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.norrarel.paopao.framework.architecture.BaseFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_personal_info.*
import kotlinx.android.synthetic.main.fragment_personal_info.view.*

class PersonalInfoFragment : BaseFragment(), View.OnClickListener {

    companion object {
        /**
         * Request code for MyPhotosActivity; onActivityResult refetches on this code whatever the
         * resultCode is.
         */
        const val REQUEST_CODE: Int = 1000
    }

    // Created only once per fragment instance: the isInitialized check in initData keeps a
    // repeated initData call from registering a second observer.
    private lateinit var viewModel: PersonalInfoViewModel

    // Holds in-flight profile requests so onDestroyView can cancel them; otherwise a late response
    // could reach setView, which calls requireView() and fails once the view is gone.
    private val disposables = CompositeDisposable()

    override fun getLayoutId(): Int {
        return R.layout.fragment_personal_info
    }

    // Every row shares this fragment as its listener, and onClick tells the rows apart by view id.
    override fun initView() {
        rl_nick_name.setOnClickListener(this)
        rl_sign.setOnClickListener(this)
        rl_contract.setOnClickListener(this)
        rl_topic.setOnClickListener(this)
        rl_nature.setOnClickListener(this)
        rl_dress.setOnClickListener(this)
        rl_occupation.setOnClickListener(this)
        rl_label.setOnClickListener(this)
        rl_head.setOnClickListener(this)
        rl_photo.setOnClickListener(this)
        rl_age.setOnClickListener(this)
        rl_stature.setOnClickListener(this)
        rl_weight.setOnClickListener(this)
        rl_hex.setOnClickListener(this)
    }

    override fun initData() {

        if (!this::viewModel.isInitialized) {
            // Scoped to the activity, so any other fragment of the same activity asking for
            // PersonalInfoViewModel gets this instance; the observer redraws the view on each
            // later data change, including edits made there.
            viewModel = ViewModelProvider(requireActivity()).get(PersonalInfoViewModel::class.java)
            viewModel.getData().observe(this, Observer {
                setView()
            })
        }
        // Runs on every initData call, outside the guard, so the profile is fetched again each
        // time.
        getPersonalInfo()
    }

    private fun getPersonalInfo() {
        val strId = DESUtrl.encryptDESWithId("")
        disposables.add(RetrofitHelper.getInstance().getPersonalInfo(strId).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Stores the completion ratio as a whole percent in a global, e.g. 0.75
                    // becomes 75; toInt truncates, so 0.999 becomes 99.
                    MyApplication.perfection = (it.result.perfection.toFloat() * 100).toInt();
                    setViewModel(it.result)
                }, { it.printStackTrace() }))
    }

    override fun onDestroyView() {
        // clear() disposes pending requests but keeps the container usable, so requests added
        // after the view is recreated are still tracked.
        disposables.clear()
        super.onDestroyView()
    }

    private fun setViewModel(result: PersonalInfoBean) {
        val personalBean = PersonalBean()
        // Marks the bean as the personal editor type before the profile fields are copied in by
        // setContent.
        personalBean.type = PersonalInfoActivity.EditorType.PERSONAL
        personalBean.setContent(result)
        viewModel.setData(personalBean)
        setView()
    }

    private fun setView() {

        // The value is null until the first fetch finishes, so each field below is read with ?.
        // and a null bean leaves the text fields empty.
        val result = viewModel.getData().value;

        Glide.with(requireActivity()).load(result?.avatar)
                .apply(RequestOptions.bitmapTransform(CircleImageTransformation(context)))
                .into(requireView().findViewById<ImageView>(R.id.iv_head))

        requireView().tv_nick_name.text = result?.nickname
        requireView().tv_id.text = result?.userid
        requireView().tv_age.text = result?.age
        requireView().tv_photo.text = "${result?.photoCount}张"

        requireView().tv_topic.text = result?.topic
        requireView().tv_character.text = result?.character
        requireView().tv_dressed.text = result?.dressed
        requireView().tv_occupation.text = result?.occupation

        requireView().tv_sign.text = result?.dubai
        requireView().tv_label.text = result?.tag
        // Lists the filled-in contact methods, dropping the trailing separator
        var contract = ""
        // Builds a list of filled contact methods, e.g. qq and wxnum present gives "qq、微信、", and
        // the subSequence below cuts the final separator to give "qq、微信".
        if (!TextUtils.isEmpty(result?.qq)) {
            contract += "qq、"
        }
        if (!TextUtils.isEmpty(result?.cellphone)) {
            contract += "电话、"
        }
        if (!TextUtils.isEmpty(result?.wxnum)) {
            contract += "微信、"
        }
        requireView().tv_contract.text = if (TextUtils.isEmpty(contract)) "" else
            contract.subSequence(0, contract.length - 1)
        // Only a gender of "1" or "男" shows "男"; any other value, including null or empty, shows
        // "女".
        requireView().tv_hex.text = if (result?.gender == "1" || result?.gender == "男")
            "男" else "女"
        // Null or empty weight shows "0kg"; the weight and height dialogs later read this text
        // back and drop its two-character unit.
        requireView().tv_weight.text = if (TextUtils.isEmpty(result?.weight)) "0kg"
        else "${result?.weight}kg"
        requireView().tv_height.text = if (TextUtils.isEmpty(result?.height)) "0cm"
        else "${result?.height}cm"

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_head -> {
                HeadChooseDialogFragment().show(requireActivity().supportFragmentManager, "bottomDialog")
            }
            R.id.rl_nick_name -> {
                Navigation.findNavController(v).navigate(R.id.fragment_info_to_nick_name)
            }
            R.id.rl_sign -> {
                Navigation.findNavController(v).navigate(R.id.fragment_info_to_sign)
            }
            R.id.rl_contract -> {
                Navigation.findNavController(v).navigate(R.id.fragment_info_to_adress)
            }
            R.id.rl_topic -> {
                // labelType values 1 to 5 pick topic, nature, dress, occupation or label for the
                // shared label destination; the bean is changed in place, without setData, so
                // observers are not notified.
                with(viewModel.getData().value) {
                    this?.labelType = 1;
                }
                Navigation.findNavController(v).navigate(R.id.fragment_info_to_label)
            }
            R.id.rl_nature -> {
                with(viewModel.getData().value) {
                    this?.labelType = 2;
                }
                Navigation.findNavController(v).navigate(R.id.fragment_info_to_label)
            }
            R.id.rl_dress -> {
                with(viewModel.getData().value) {
                    this?.labelType = 3;
                }
                Navigation.findNavController(v).navigate(R.id.fragment_info_to_label)
            }
            R.id.rl_occupation -> {
                with(viewModel.getData().value) {
                    this?.labelType = 4;
                }
                Navigation.findNavController(v).navigate(R.id.fragment_info_to_label)
            }
            R.id.rl_label -> {
                with(viewModel.getData().value) {
                    this?.labelType = 5;
                }
                Navigation.findNavController(v).navigate(R.id.fragment_info_to_label)
            }
            R.id.rl_photo -> {
                // Opened for a result so onActivityResult can refetch the profile and refresh the
                // photo count.
                startActivityForResult(Intent(activity, MyPhotosActivity::class.java), REQUEST_CODE)
            }
            R.id.rl_age -> {
                // The age currently on screen becomes the dialog's starting value; after a choice
                // the callback asks the host PersonalInfoActivity to post the profile.
                val content = tv_age.text.trim()
                val ageChooseDialogFragment = AgeChooseDialogFragment(content.toString());
                ageChooseDialogFragment.setCallBack {
                    (activity as PersonalInfoActivity).postPersonalInfo();
                }
                ageChooseDialogFragment.show(requireActivity().supportFragmentManager, "AgeChooseDialogFragment")
            }
            R.id.rl_stature -> {
                // Cuts the last two characters, the "cm" unit, from the shown height, e.g. "170cm"
                // becomes "170", which is the dialog's starting value.
                var value = tv_height.text.trim().subSequence(0, tv_height.text.length - 2).toString()
                var heightChooseDialogFragment = HeightChooseDialogFragment(value);
                heightChooseDialogFragment.setCallBack {
                    (activity as PersonalInfoActivity).postPersonalInfo();
                }
                heightChooseDialogFragment.show(requireActivity().supportFragmentManager,
                        "HeightChooseDialogFragment")
            }
            R.id.rl_weight -> {
                // Same as height, with "kg" removed, e.g. "0kg" becomes "0" when no weight is set.
                var value = tv_weight.text.trim().subSequence(0, tv_weight.text.length - 2).toString()
                var weightChooseDialogFragment = WeightChooseDialogFragment(value);
                weightChooseDialogFragment.setCallBack {
                    (activity as PersonalInfoActivity).postPersonalInfo();
                }
                weightChooseDialogFragment.show(requireActivity().supportFragmentManager,
                        "WeightChooseDialogFragment")
            }
            R.id.rl_hex -> {
                HexChooseDialogFragment().show(requireActivity().supportFragmentManager,
                        "HexChooseDialogFragment")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any return from the photos activity triggers a fresh fetch, which replaces the view
        // model's bean and redraws the screen.
        if (requestCode == REQUEST_CODE) {
            getPersonalInfo()
        }
    }
}
