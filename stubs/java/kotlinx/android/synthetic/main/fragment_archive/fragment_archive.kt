// Stand-in for kotlinx.android.synthetic.main.fragment_archive (kotlin-android-extensions): the layout's views on a Fragment.
package kotlinx.android.synthetic.main.fragment_archive

import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kz.dalvedex.hospital.R

val Fragment.rvArchive: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.rvArchive)!!
val Fragment.pb_archive: ProgressBar get() = view!!.findViewById<ProgressBar>(R.id.pb_archive)!!
