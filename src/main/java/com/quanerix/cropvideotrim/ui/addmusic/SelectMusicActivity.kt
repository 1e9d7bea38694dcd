/*
 * Shows a fixed list of bundled tracks and returns the chosen audio to the caller as a result
 * Intent: the data is a file path, and the extras are volume and loop. onCreate binds the views,
 * then builds the list for AudioListAdapter, whose callback passes the tapped track name to
 * handleAudioSelection. A bundled track is first copied from raw resources to one temporary MP3
 * under the app's external music directory. The choose button instead opens GalleryNew (request
 * 112) and sends the first picked path to RingdroidEditActivity (request 1). The path, volume and
 * loop that come back from that activity are then returned as this screen's result.
 */
package com.quanerix.cropvideotrim.ui.addmusic

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.erikagtierrez.multiple_media_picker.GalleryNew
import com.quanerix.cropvideotrim.R
import com.fennotro.RingdroidEditActivity

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

import model.AudioItem
import model.AudioListCallback
import app.audio.AudioListAdapter

class SelectMusicActivity : AppCompatActivity() {

    private lateinit var backButton: ImageView
    private lateinit var doneButton: ImageView
    private lateinit var chooseMusicButton: TextView
    private lateinit var musicListView: RecyclerView
    private lateinit var musicAdapter: AudioListAdapter
    
    /**
     * Set once by initializeMusicList to the same list that is handed to the adapter.
     */
    private var musicItems: List<AudioItem>? = null
    /**
     * Holds the latest path: the temp copy for a bundled track, the first gallery pick, or the
     * path returned by the editor.
     */
    private var audioPath: String? = null
    /**
     * Forwarded to the editor as its was_get_content_intent extra.
     */
    private var wasGetContentIntent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_music)
        
        // bindViews must run first, because setupMusicList reads the lateinit musicListView and
        // would throw if it were still unassigned.
        bindViews()
        initializeMusicList()
    }

    private fun initializeMusicList() {
        // Each name needs a matching branch in handleAudioSelection and a matching R.raw entry;
        // tapping a name with no branch does nothing, since the when has no else.
        val musicList = listOf(
            AudioItem("catwalk"),
            AudioItem("christmas"),
            AudioItem("happybirthday"),
            AudioItem("confusion"),
            AudioItem("cute"),
            AudioItem("dance"),
            AudioItem("dancehouse"),
            AudioItem("dramatic"),
            AudioItem("fundance"),
            AudioItem("happychildren"),
            AudioItem("happychristmas"),
            AudioItem("inspiring"),
            AudioItem("love"),
            AudioItem("mylife"),
            AudioItem("relax"),
            AudioItem("summerdance")
        )
        musicItems = musicList
        setupMusicList(musicList)
    }

    private fun setupMusicList(musicItems: List<AudioItem>) {
        // Vertical and not reversed, so tracks appear in the order listed above.
        musicListView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        musicAdapter = AudioListAdapter(musicItems)
        musicListView.adapter = musicAdapter

        // Set click listener
        musicAdapter.setAudioListCallBack(object : AudioListCallback {
            // The name is a track name, not a file path.
            override fun onAudioSelected(position: Int, name: String) {
                // Only the name decides the track; the position is not used.
                handleAudioSelection(name)
            }
        })
    }

    private fun handleAudioSelection(title: String) {
        val intent = Intent()
        
        // Every branch runs the same steps: copy the raw file, set its path as data, add volume
        // 100 and loop true, set RESULT_OK and finish. For example, tapping "relax" writes
        // R.raw.relax to the temp Audio.mp3 and returns that file's absolute path.
        when (title) {
            "summerdance" -> {
                audioPath = getTempAudioPath()
                // The copy finishes before setResult, so the file is fully written when its path
                // is handed back.
                copyRawResource(R.raw.summerdance, audioPath!!, this)
                // Parsing a bare absolute path yields a Uri with no scheme, so the caller reads
                // the same path string back from getData.
                intent.setData(Uri.parse(audioPath))
                intent.putExtra("volume", 100)
                intent.putExtra("loop", true)
                setResult(RESULT_OK, intent)
                finish()
            }
            "mylife" -> {
                audioPath = getTempAudioPath()
                copyRawResource(R.raw.mylife, audioPath!!, this)
                intent.setData(Uri.parse(audioPath))
                intent.putExtra("volume", 100)
                intent.putExtra("loop", true)
                setResult(RESULT_OK, intent)
                finish()
            }
            "dramatic" -> {
                audioPath = getTempAudioPath()
                copyRawResource(R.raw.dramatic, audioPath!!, this)
                intent.setData(Uri.parse(audioPath))
                intent.putExtra("volume", 100)
                intent.putExtra("loop", true)
                setResult(RESULT_OK, intent)
                finish()
            }
            "confusion" -> {
                audioPath = getTempAudioPath()
                copyRawResource(R.raw.confusion, audioPath!!, this)
                intent.setData(Uri.parse(audioPath))
                intent.putExtra("volume", 100)
                intent.putExtra("loop", true)
                setResult(RESULT_OK, intent)
                finish()
            }
            "christmas" -> {
                audioPath = getTempAudioPath()
                copyRawResource(R.raw.christmas, audioPath!!, this)
                intent.setData(Uri.parse(audioPath))
                intent.putExtra("volume", 100)
                intent.putExtra("loop", true)
                setResult(RESULT_OK, intent)
                finish()
            }
            "happychristmas" -> {
                audioPath = getTempAudioPath()
                copyRawResource(R.raw.happychristmas, audioPath!!, this)
                intent.setData(Uri.parse(audioPath))
                intent.putExtra("volume", 100)
                intent.putExtra("loop", true)
                setResult(RESULT_OK, intent)
                finish()
            }
            "inspiring" -> {
                audioPath = getTempAudioPath()
                copyRawResource(R.raw.inspiring, audioPath!!, this)
                intent.setData(Uri.parse(audioPath))
                intent.putExtra("volume", 100)
                intent.putExtra("loop", true)
                setResult(RESULT_OK, intent)
                finish()
            }
            "cute" -> {
                audioPath = getTempAudioPath()
                copyRawResource(R.raw.cute, audioPath!!, this)
                intent.setData(Uri.parse(audioPath))
                intent.putExtra("volume", 100)
                intent.putExtra("loop", true)
                setResult(RESULT_OK, intent)
                finish()
            }
            "love" -> {
                audioPath = getTempAudioPath()
                copyRawResource(R.raw.love, audioPath!!, this)
                intent.setData(Uri.parse(audioPath))
                intent.putExtra("volume", 100)
                intent.putExtra("loop", true)
                setResult(RESULT_OK, intent)
                finish()
            }
            "dance" -> {
                audioPath = getTempAudioPath()
                copyRawResource(R.raw.dance, audioPath!!, this)
                intent.setData(Uri.parse(audioPath))
                intent.putExtra("volume", 100)
                intent.putExtra("loop", true)
                setResult(RESULT_OK, intent)
                finish()
            }
            "relax" -> {
                audioPath = getTempAudioPath()
                copyRawResource(R.raw.relax, audioPath!!, this)
                intent.setData(Uri.parse(audioPath))
                intent.putExtra("volume", 100)
                intent.putExtra("loop", true)
                setResult(RESULT_OK, intent)
                finish()
            }
            "catwalk" -> {
                audioPath = getTempAudioPath()
                copyRawResource(R.raw.catwalk, audioPath!!, this)
                intent.setData(Uri.parse(audioPath))
                intent.putExtra("volume", 100)
                intent.putExtra("loop", true)
                setResult(RESULT_OK, intent)
                finish()
            }
            "happybirthday" -> {
                audioPath = getTempAudioPath()
                copyRawResource(R.raw.happybirthday, audioPath!!, this)
                intent.setData(Uri.parse(audioPath))
                intent.putExtra("volume", 100)
                intent.putExtra("loop", true)
                setResult(RESULT_OK, intent)
                finish()
            }
            "happychildren" -> {
                audioPath = getTempAudioPath()
                copyRawResource(R.raw.happychildren, audioPath!!, this)
                intent.setData(Uri.parse(audioPath))
                intent.putExtra("volume", 100)
                intent.putExtra("loop", true)
                setResult(RESULT_OK, intent)
                finish()
            }
            "fundance" -> {
                audioPath = getTempAudioPath()
                copyRawResource(R.raw.fundance, audioPath!!, this)
                intent.setData(Uri.parse(audioPath))
                intent.putExtra("volume", 100)
                intent.putExtra("loop", true)
                setResult(RESULT_OK, intent)
                finish()
            }
            "dancehouse" -> {
                audioPath = getTempAudioPath()
                copyRawResource(R.raw.dancehouse, audioPath!!, this)
                intent.setData(Uri.parse(audioPath))
                intent.putExtra("volume", 100)
                intent.putExtra("loop", true)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * Lets each assignment into a typed lateinit field fix T for its lookup, so no cast is needed
     * at the call sites.
     */
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id) as T

    private fun bindViews() {
        backButton = findViewById(R.id.iv_back)
        doneButton = findViewById(R.id.iv_done)
        chooseMusicButton = findViewById(R.id.btn_choose_music)
        musicListView = findViewById(R.id.rv_music_list)
        // Listeners are attached only after all four view fields have been assigned.
        setupClickListeners()
    }

    private fun setupClickListeners() {
        backButton.setOnClickListener { handleBackClick(it) }
        doneButton.setOnClickListener { handleDoneClick(it) }
        chooseMusicButton.setOnClickListener { openGalleryPicker(it) }
    }

    private fun handleBackClick(v: View) {
        // Goes through onBackPressed, which finishes without setting a result, so the caller
        // receives RESULT_CANCELED.
        onBackPressed()
    }

    private fun openGalleryPicker(v: View) {
        val gallery = Intent(this, GalleryNew::class.java)
        // Request code 112 sends the picker's result to the gallery branch of onActivityResult.
        gallery.putExtra("mode", 3)
        startActivityForResult(gallery, 112)
    }

    private fun handleDoneClick(v: View) {
        // The done button has no action.
    }

    /**
     * Streams the resource in 1024-byte chunks; a 2500-byte resource is written as 1024, 1024 and
     * 452 bytes. FileOutputStream replaces any existing file at path, and the parent directory
     * must already exist, which getTempAudioPath ensures.
     */
    fun copyRawResource(id: Int, path: String, context: Context) {
        val inputStream: InputStream = context.resources.openRawResource(id)
        val outputStream = FileOutputStream(path)
        val buffer = ByteArray(1024)
        try {
            while (true) {
                val len = inputStream.read(buffer)
                // read returns -1 at end of stream; returning from inside try still runs the
                // finally block, so both streams are closed.
                if (len <= 0) {
                    return
                }
                outputStream.write(buffer, 0, len)
            }
        } finally {
            // Closed in finally, so the streams are also released when a read or write throws.
            inputStream.close()
            outputStream.close()
        }
    }

    fun getTempAudioPath(): String {
        // The directory is created first so that FileOutputStream can later open a file inside it.
        var audio = File(applicationContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC), ".Temp/audio/")
        if (!audio.exists()) {
            audio.mkdirs()
        }
        // The file name is fixed, so each bundled selection overwrites the copy made by the
        // previous one.
        audio = File(applicationContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC), ".Temp/audio/" + "Audio" + ".mp3")
        return audio.absolutePath
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or empty result from either child activity is ignored, and this screen stays
        // open.
        if (resultCode != RESULT_OK || data == null) {
            return
        }
        // Request 1 is the editor's result, handled after this block; any other code except 112
        // returns here.
        if (requestCode != 1) {
            if (requestCode == 112) {
                // Only the first picked path is used, even if several are returned.
                val pickedPaths = data.getStringArrayListExtra("result") as ArrayList<String>
                audioPath = pickedPaths[0]
                if (audioPath != null) {
                    // ACTION_EDIT is pinned to the in-app editor by class name, and that editor's
                    // result comes back under request code 1.
                    val intent = Intent(Intent.ACTION_EDIT, Uri.parse(audioPath))
                    intent.putExtra("was_get_content_intent", wasGetContentIntent)
                    // The editor receives the "editAudio" key together with the picked file's path
                    // as its data.
                    intent.putExtra("audioKey", "editAudio")
                    intent.setClassName(packageName, RingdroidEditActivity::class.java.name)
                    startActivityForResult(intent, 1)
                } else {
                    Toast.makeText(this, "No audio file found", Toast.LENGTH_SHORT).show()
                }
            }
            return
        }
        // The editor returns a path, a float volume (default 1.0) and loop (default true); these
        // are passed on unchanged as this screen's result.
        audioPath = data.getStringExtra("path")
        val volume = data.getFloatExtra("volume", 1.0f)
        val loop = data.getBooleanExtra("loop", true)
        val intent2 = Intent()
        intent2.setData(Uri.parse(audioPath))
        intent2.putExtra("volume", volume)
        intent2.putExtra("loop", loop)
        setResult(RESULT_OK, intent2)
        // Finishing right after setResult delivers the edited track straight to the activity that
        // opened this screen.
        finish()
    }

    override fun onDestroy() {
        // A preview still playing is released with the screen.
        musicAdapter.stopPlayer()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // No result is set, so closing this way reports RESULT_CANCELED to the caller.
        finish()
    }
}
