// Stand-in for the kotlinx.android.synthetic properties of layout activity_classify (the Kotlin
// Android Extensions plugin is not available): plain extension properties over findViewById.
package kotlinx.android.synthetic.main.activity_classify

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.norreza.employer.android.R
import com.norreza.employer.android.widget.PagerSlidingTabStrip

val Activity.tv_title: TextView get() = findViewById<TextView>(R.id.tv_title)
val Activity.et_search: EditText get() = findViewById<EditText>(R.id.et_search)
val Activity.tv_search: TextView get() = findViewById<TextView>(R.id.tv_search)
val Activity.nestedScrollView: NestedScrollView get() = findViewById<NestedScrollView>(R.id.nestedScrollView)
val Activity.fl_recyclerview: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_recyclerview)
val Activity.recyclerview: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerview)
val Activity.psts_tab: PagerSlidingTabStrip get() = findViewById<PagerSlidingTabStrip>(R.id.psts_tab)
val Activity.viewpager: ViewPager get() = findViewById<ViewPager>(R.id.viewpager)
