/*
 * Both lists are built once in onCreate and do not refresh while the page is open. Local rows come
 * from the user's audio download directory and server rows from serverRecords; both are shown
 * through the same name-and-size adapter. The tab listener only switches which RecyclerView is
 * visible and whether the tvNoAudio hint shows.
 */
package com.melvonex.whilelife.activity.test

import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.glasses.sdk.util.FileUtil
import com.google.android.material.tabs.TabLayout
import com.melvonex.whilelife.databinding.ActivityAudioDebugBinding
import com.melvonex.whilelife.databinding.ItemAudioFileBinding
import com.melvonex.whilelife.model.ServerAudioRecord
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage

/**
 * 音频调试页面（TestDebugActivity 的音频调试入口）
 *
 * 两个标签：本地音频（眼镜传到手机的录音，Downloads/[用户/]IPCAudios）和服务端处理过的音频记录；
 * 每行显示名称和大小，当前列表为空时显示 tvNoAudio。
 */
class AudioDebugActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAudioDebugBinding

    /** Nothing in the app hands server audio records over yet, so this list stays empty. */
    private val serverRecords: List<ServerAudioRecord> = emptyList()

    /**
     * Kept as a field so showTab can check whether the local list is empty.
     */
    private var localRows: List<Pair<String, String>> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAudioDebugBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.tvBack.setOnClickListener { finish() }
        binding.rvLocalAudioFiles.layoutManager = LinearLayoutManager(this)
        binding.rvServerAudioFiles.layoutManager = LinearLayoutManager(this)

        // The directory depends on the stored user phone; when buildDownloadDir or listFiles
        // returns null, the chain below yields an empty list and tvDesc shows no path.
        val audioDir = FileUtil.buildDownloadDir(this, "audio", ChatStorage.getStringValue(AppConfig.userPhoneKey))
        // Subdirectories are skipped, rows are sorted by file name, and each size is shown as
        // Android's short readable form, such as a value in kB or MB.
        localRows = audioDir?.listFiles()?.filter { it.isFile }?.sortedBy { it.name }
            ?.map { it.name to Formatter.formatFileSize(this, it.length()) } ?: emptyList()
        binding.rvLocalAudioFiles.adapter = AudioFileAdapter(localRows)
        // The query text fills the name slot and the audio address fills the size slot.
        binding.rvServerAudioFiles.adapter = AudioFileAdapter(serverRecords.map { it.queryText to it.audioUrl })
        binding.tvDesc.text = audioDir?.absolutePath ?: ""

        binding.tabLayoutAudio.addTab(binding.tabLayoutAudio.newTab().setText("本地音频"))
        binding.tabLayoutAudio.addTab(binding.tabLayoutAudio.newTab().setText("服务端音频"))
        binding.tabLayoutAudio.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Adding the first tab selects it before the listener is attached, so the listener never
        // fires for it; this call sets the starting state by hand.
        showTab(0)
    }

    private fun showTab(position: Int) {
        val local = position == 0
        binding.rvLocalAudioFiles.visibility = if (local) View.VISIBLE else View.GONE
        binding.rvServerAudioFiles.visibility = if (local) View.GONE else View.VISIBLE
        // Emptiness is checked on the source list of the visible tab, not on the adapter.
        val empty = if (local) localRows.isEmpty() else serverRecords.isEmpty()
        binding.tvNoAudio.visibility = if (empty) View.VISIBLE else View.GONE
    }

    /** Rows of name and size (or, for a server record, its query and audio address). */
    private class AudioFileAdapter(private val rows: List<Pair<String, String>>) :
        RecyclerView.Adapter<AudioFileAdapter.Holder>() {

        class Holder(val binding: ItemAudioFileBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemAudioFileBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        /**
         * Position indexes the same list that getItemCount sizes, so rows[position] stays in
         * range.
         */
        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.binding.audioFileName.text = rows[position].first
            holder.binding.audioFileSize.text = rows[position].second
        }

        override fun getItemCount() = rows.size
    }
}
