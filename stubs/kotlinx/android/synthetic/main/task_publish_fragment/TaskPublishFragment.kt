// Stand-in for the kotlinx.android.synthetic properties of layout task_publish_fragment (the Kotlin
// Android Extensions plugin is not available): plain extension properties over the fragment view's
// findViewById.
package kotlinx.android.synthetic.main.task_publish_fragment

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norreza.employer.android.R

/**
 * Each property looks up one widget of the fragment's current view by its R.id on every read,
 * typed as the declared widget class. The Kotlin Android Extensions synthetics cache found views
 * per fragment and give null when the fragment has no view. These getters differ in both ways.
 * They cache nothing, so each access repeats findViewById. They call requireView, which throws
 * IllegalStateException when the fragment has no view, before onCreateView has returned one or
 * after it is destroyed.
 */
val Fragment.btnTaskBottomPublish: Button get() = requireView().findViewById<Button>(R.id.btnTaskBottomPublish)
val Fragment.etBidExactlyMoney: EditText get() = requireView().findViewById<EditText>(R.id.etBidExactlyMoney)
val Fragment.etPieceWorkPayment: EditText get() = requireView().findViewById<EditText>(R.id.etPieceWorkPayment)
val Fragment.etPieceworkRequireNum: EditText get() = requireView().findViewById<EditText>(R.id.etPieceworkRequireNum)
val Fragment.etRewardTaskPayment: EditText get() = requireView().findViewById<EditText>(R.id.etRewardTaskPayment)
val Fragment.ivPieceworkDays: ImageView get() = requireView().findViewById<ImageView>(R.id.ivPieceworkDays)
val Fragment.ivRule: ImageView get() = requireView().findViewById<ImageView>(R.id.ivRule)
val Fragment.ivWitkeyLevelDelete: ImageView get() = requireView().findViewById<ImageView>(R.id.ivWitkeyLevelDelete)
val Fragment.ivWitkeyLocaleDelete: ImageView get() = requireView().findViewById<ImageView>(R.id.ivWitkeyLocaleDelete)
val Fragment.llBidAvailableTime: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llBidAvailableTime)
val Fragment.llBidExactlyMoney: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llBidExactlyMoney)
val Fragment.llBidPayment: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llBidPayment)
val Fragment.llCoupon: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llCoupon)
val Fragment.llIncludeTaskTypeBid: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llIncludeTaskTypeBid)
val Fragment.llIncludeTaskTypePieceWork: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llIncludeTaskTypePieceWork)
val Fragment.llIncludeTaskTypeReward: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llIncludeTaskTypeReward)
val Fragment.llIncludeWitkey: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llIncludeWitkey)
val Fragment.llPieceworkDays: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llPieceworkDays)
val Fragment.llRewardTaskDeadline: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llRewardTaskDeadline)
val Fragment.llTaskNextExtraService: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llTaskNextExtraService)
val Fragment.llWitkeyCredit: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llWitkeyCredit)
val Fragment.llWitkeyLabel: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llWitkeyLabel)
val Fragment.llWitkeyLevel: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llWitkeyLevel)
val Fragment.llWitkeyLocale: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llWitkeyLocale)
val Fragment.rvFastTaskKind: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rvFastTaskKind)
val Fragment.rvRewardPrizeList: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rvRewardPrizeList)
val Fragment.tvBidAvailableTime: TextView get() = requireView().findViewById<TextView>(R.id.tvBidAvailableTime)
val Fragment.tvBidPayment: TextView get() = requireView().findViewById<TextView>(R.id.tvBidPayment)
val Fragment.tvClickZone: TextView get() = requireView().findViewById<TextView>(R.id.tvClickZone)
val Fragment.tvCoupon: TextView get() = requireView().findViewById<TextView>(R.id.tvCoupon)
val Fragment.tvCouponMoney: TextView get() = requireView().findViewById<TextView>(R.id.tvCouponMoney)
val Fragment.tvNextTaskKind: TextView get() = requireView().findViewById<TextView>(R.id.tvNextTaskKind)
val Fragment.tvNextTaskType: TextView get() = requireView().findViewById<TextView>(R.id.tvNextTaskType)
val Fragment.tvPaymentAmount: TextView get() = requireView().findViewById<TextView>(R.id.tvPaymentAmount)
val Fragment.tvPieceworkDays: TextView get() = requireView().findViewById<TextView>(R.id.tvPieceworkDays)
val Fragment.tvPublishRule: TextView get() = requireView().findViewById<TextView>(R.id.tvPublishRule)
val Fragment.tvRewardAddItems: TextView get() = requireView().findViewById<TextView>(R.id.tvRewardAddItems)
val Fragment.tvRewardRule: TextView get() = requireView().findViewById<TextView>(R.id.tvRewardRule)
val Fragment.tvRewardTaskDeadline: TextView get() = requireView().findViewById<TextView>(R.id.tvRewardTaskDeadline)
val Fragment.tvRewardTaskEnrollCount: TextView get() = requireView().findViewById<TextView>(R.id.tvRewardTaskEnrollCount)
val Fragment.tvTaskNextExtraService: TextView get() = requireView().findViewById<TextView>(R.id.tvTaskNextExtraService)
val Fragment.tvWitkeyCredit: TextView get() = requireView().findViewById<TextView>(R.id.tvWitkeyCredit)
val Fragment.tvWitkeyLevel: TextView get() = requireView().findViewById<TextView>(R.id.tvWitkeyLevel)
val Fragment.tvWitkeyLocale: TextView get() = requireView().findViewById<TextView>(R.id.tvWitkeyLocale)
