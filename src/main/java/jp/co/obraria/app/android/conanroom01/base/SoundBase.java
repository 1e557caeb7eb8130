/*
 * Plays background music through one MediaPlayer wrapper and short sound effects through a
 * SoundPool, behind a single shared instance. init must run first: it stores the application
 * context and opens the preferences file holding one volume value, which the BGM overloads without
 * explicit volumes read back on each call. Each playBgm call tears down the current wrapper and
 * builds a new one that sets its data source, prepares asynchronously and starts itself when
 * ready, tracking its own state in an int status. Effects are loaded from asset paths into a map
 * keyed by bare file name, and each play appends the returned stream id so later pause, resume,
 * stop and loop calls can reach every stream started for that name.
 */
package jp.co.obraria.app.android.conanroom01.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.co.obraria.app.android.lib.commons.log.DLog;

public class SoundBase {
	/*============================================================================*
	 * フィールド
	 *============================================================================*/
	private static Context mContext;
	
	public static final String SOUND_ON = "ON";
	public static final String SOUND_OFF = "OFF";
	
	public boolean isPaused;
	
	/**
	 * Cache of the stored volume, refreshed on each getSoundVolume and set by setSoundVolume.
	 */
	private float soundVolume;
	private static final float VOLUME_DEF = 0.1f;
	private static final String SP_FILE_NAME = "sound_setting";
	private static final String KEY_SOUND_SETTING = "sound_setting_kay";
	private SharedPreferences sPrefs;
	
	//BGM用
	private MediaPlayerInner mMediaPlayerInner;
	
	//SE用
	private SoundPool mSoundPool;
	/**
	 * Keyed by file name without its directory; null until initSESoundFiles runs.
	 */
	private Map<String, SoundData> mSoundSEList;
	
	
	private static final String TAG = "SoundBase";	
	
	public static final float VOLUME_MIN = 0;
	public static final float VOLUME_1 = 0.3f;
	public static final float VOLUME_2 = 0.6f;
	public static final float VOLUME_MAX = 1;
	
	
	
	//シングルトン
	private static SoundBase mSoundBase = new SoundBase();
	private SoundBase(){}
	public static SoundBase getInstance(){
		if(mSoundBase == null){
			mSoundBase = new SoundBase();
		}
		return mSoundBase;
	}
	
	/*============================================================================*
	 * 初期化、開始、停止
	 *============================================================================*/
	/**
	 * @param context
	 * @param webView
	 * 
	 * 内部でも使うからApplicationContextでSet
	 */
	public void init(Context context, WebView webView)
	{
		// Only the application context is stored, so the static field holds no activity.
		mContext = context.getApplicationContext();
		isPaused = false;
		sPrefs = mContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
		
		// Loads the saved volume into soundVolume; with nothing saved yet this is VOLUME_MAX, 1.0.
		getSoundVolume();
	}
	
	//設定
	public void setSoundVolume(float volume){
		DLog.v(TAG, "soundSetting()");
		// Negative values are dropped without saving; values above 1 are not clamped.
		if( volume < 0){
			return;
		}
		
		soundVolume = volume;
		if(sPrefs == null){
			sPrefs = mContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
		}
		// commit writes synchronously, so the next getSoundVolume, which rereads preferences
		// rather than the cached field, already sees the new value.
		sPrefs.edit().putFloat(KEY_SOUND_SETTING, volume).commit();
		// Applies the value to both channels of the current BGM only; effects stay at full volume
		// because the SE play calls pass 1.0.
		this.setBgmVolume(volume, volume);
	}
	
	//取得
	public float getSoundVolume(){
		if(sPrefs == null){
			sPrefs = mContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
		}
		// Rereads the file on every call, falling back to VOLUME_MAX when nothing was saved.
		soundVolume = sPrefs.getFloat(KEY_SOUND_SETTING, VOLUME_MAX);
		return soundVolume;
	}
	
	
/*****************************************************************
 *   BGM
 ****************************************************************/
	/**
	 * BGMを再生
	 * @param resourceID	BGMのResource ID
	 * @param isLoop		ループの有無
	 */
	public void playBgm(int resourceID, boolean isLoop){
		// Both channels get the stored volume, e.g. a saved 0.6 plays at 0.6 left and right.
		float volume = this.getSoundVolume();
		playBgm(resourceID, isLoop, volume, volume);
	}
	
	/**
	 * BGMを再生
	 * @param resourceID		BGMのResource ID
	 * @param isLoop			ループの有無
	 * @param leftVolume		左側のボリューム
	 * @param rightVolume		右側のボリューム
	 */
	public void playBgm(int resourceID, boolean isLoop, float leftVolume, float rightVolume){
		if(mMediaPlayerInner == null){
			mMediaPlayerInner = new MediaPlayerInner(mContext, resourceID, isLoop);
		}
		// The player is replaced even when the same resource is already playing, so the track
		// restarts; a new wrapper is built because a released MediaPlayer cannot be prepared
		// again.
		mMediaPlayerInner.stop();
		mMediaPlayerInner.release();
		mMediaPlayerInner = null;
		
		mMediaPlayerInner = new MediaPlayerInner(mContext, resourceID, isLoop);
		mMediaPlayerInner.setVolume(leftVolume, rightVolume);
		// Returns at once; playback begins in the prepared callback that prepareAsync installs,
		// unless a pause arrives first.
		mMediaPlayerInner.prepareAsync();
	}
	
	
	/**
	 * BGMを再生
	 * @param resourceID	BGMのResource ID
	 * @param listener		リスナー
	 * @param isLoop		ループの有無
	 */
	public void playBgm(int resourceID, MediaPlayer.OnCompletionListener listener, boolean isLoop){
		float volume = this.getSoundVolume();
		playBgm(resourceID, listener, isLoop,  volume, volume);
	}
	
	
	/**
	 * 音楽再生
	 * @param resourceID		BGMのResource ID
	 * @param listener			リスナー
	 * @param isLoop			ループ有無
	 * @param leftVolume		左側のボリューム
	 * @param rightVolume		右側のボリューム
	 */
	public void playBgm(int resourceID, MediaPlayer.OnCompletionListener listener, boolean isLoop, float leftVolume, float rightVolume){
		if(mMediaPlayerInner == null){
			mMediaPlayerInner = new MediaPlayerInner(mContext, resourceID, isLoop);
		} else {
			// Only the resource id is compared, not the status, so naming the track already held
			// returns without restarting it, even if it is paused or stopped, and without applying
			// the new volume or listener.
			if(mMediaPlayerInner.getPlayBgmResId() == resourceID) {
				return;
			}
		}
		mMediaPlayerInner.stop();
		mMediaPlayerInner.release();
		mMediaPlayerInner = null;
		
		mMediaPlayerInner = new MediaPlayerInner(mContext, resourceID, isLoop);
		// The listener is attached before preparation so it covers the first playthrough; a null
		// listener leaves no completion callback.
		if(listener != null){
			mMediaPlayerInner.setOnCompleteListener(listener);
		}
		mMediaPlayerInner.setVolume(leftVolume, rightVolume);
		mMediaPlayerInner.prepareAsync();
		
	}
	
	/**
	 * 音楽を一時停止
	 */
	public void pauseBgm(){
		if(mMediaPlayerInner != null){
			mMediaPlayerInner.pause();
		}
	}
	
	/**
	 * （一時停止中の）音楽を再開
	 */
	public void resumeBgm(){
		if(mMediaPlayerInner != null){
			// start accepts only PREPARED or PAUSED, so after stopBgm this does nothing.
			mMediaPlayerInner.start();
		}
	}
	
	/**
	 * 音楽を停止
	 * ※停止後はresumeBgmで再開不可
	 */
	public void stopBgm(){
		if(mMediaPlayerInner != null){
			mMediaPlayerInner.stop();
		}
	}
	
	/**
	 * メモリーを開放する
	 */
	public void releaseBgm(){
		// The reference is dropped after release, so pause and resume do nothing until playBgm.
		if(mMediaPlayerInner != null){
			mMediaPlayerInner.stop();
			mMediaPlayerInner.release();
			mMediaPlayerInner = null;
		}
	}
	
	/**
	 * Volumeの設定
	 * @param leftVolume 左のボリューム
	 * @param rightVolume 右のボリューム
	 */
	public void setBgmVolume(float leftVolume, float rightVolume){
		if(mMediaPlayerInner != null){
			mMediaPlayerInner.setVolume(leftVolume, rightVolume);
		}
	}
	
	/**
	 * MediaPlayerのStatusを外から設定する
	 * @param status
	 */
	public void setStatus(int status){
		if(mMediaPlayerInner != null){
			// Overwrites the wrapper's state without touching the MediaPlayer, so the value then
			// decides which later start, pause, stop and prepareAsync calls take effect.
			mMediaPlayerInner.status = status;
		}
	}
	
	/**
	 * Wraps one MediaPlayer for one resource and mirrors its life cycle in status using the
	 * constants below; most public methods check status first and return false for calls the
	 * current state does not allow.
	 */
	public class MediaPlayerInner{
		
		public static final int INITIALIZED = 0;
		public static final int PREPARE = 1;
		public static final int PREPARED = 2;
		public static final int PLAYING = 3;
		public static final int PAUSED = 4;
		public static final int STOPED = 5;
		public static final int RELEASED = 6;
		
		public static final int ERROR = -100;
		
		/**
		 * A new wrapper's status is 0, the value of INITIALIZED, before any call runs.
		 */
		public int status;
		private MediaPlayer mediaPlayer;
		private Uri uri;
		private int resId;
		private boolean isLoop;

		
		/**
		 * Construction leaves the player with its data source set and status reading INITIALIZED,
		 * ready for prepareAsync.
		 */
		public MediaPlayerInner(Context context, int resId, boolean isLoop){
			createMediaPlayer(resId, isLoop);
			initialize();
		}
		
		
		public void createMediaPlayer(int resId, boolean isLoop){
			this.resId = resId;
			String uriString = "android.resource://" + mContext.getPackageName() + "/" + resId;
			uri = Uri.parse(uriString);
			
			this.isLoop = isLoop;
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// prepareAsync below replaces this listener before it starts preparation.
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					DLog.v(TAG, "onPrepared()");
					status = PREPARED;
						
					 /* 音量ゼロで再生開始 */
					mp.setVolume(0, 0);
					mp.start();
					status = PLAYING;
				}
			});
			
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Returning false tells MediaPlayer the error was not handled, which makes it
					// call the completion listener set through setOnCompleteListener.
					status = MediaPlayerInner.ERROR;
					return false;
				}
			});
			
		}
		
		/**
		 * mediaPlayer初期化
		 */
		public void initialize(){
			// Skips setup on a released wrapper, whose mediaPlayer is null.
			if(status != MediaPlayerInner.RELEASED){

				mediaPlayer.setLooping(isLoop);
					
				// Each failure is only printed; status keeps its prior value and the caller still
				// goes on to prepareAsync.
				try {
					mediaPlayer.setDataSource(mContext, uri);
					status = MediaPlayerInner.INITIALIZED;
						
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					}
				}
		}
		
		/**
		 * 非同期prepare
		 * @return prepareを開始したらtrue
		 */
		public boolean prepareAsync(){
			boolean ret = false;

			// Since && binds tighter than ||, the test reduces to status being INITIALIZED or
			// STOPED; any other state returns false without preparing.
			if((status != MediaPlayerInner.PAUSED) && (status == MediaPlayerInner.INITIALIZED) || (status == MediaPlayerInner.STOPED)){
				// Unlike the listener from createMediaPlayer, this one keeps the volume already
				// set and never records PREPARED.
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					public void onPrepared(MediaPlayer player) {
						// A pause during preparation keeps the music stopped until start().
						if(status != MediaPlayerInner.PAUSED){
							player.start();
							status = MediaPlayerInner.PLAYING;
						}
					  }
				});
				mediaPlayer.prepareAsync();
				// PREPARE is the state pause sees while the callback is still pending.
				status = MediaPlayerInner.PREPARE;
				ret = true;
			} 
			return ret;
		}
		
		
		/**
		 * 音楽を一時停止から再開、prepare後、に実行する
		 */
		public boolean start(){
			 boolean ret = false;
			 
			 DLog.d(TAG, "#start() MediaPlayerInner status = " + this.status);
			 // Only PREPARED and PAUSED can start; PLAYING, STOPED and RELEASED return false.
			 if(status == MediaPlayerInner.PREPARED || status == MediaPlayerInner.PAUSED){
				 mediaPlayer.start();
				 status = MediaPlayerInner.PLAYING;
				 ret = true;
			 }
			return ret;
		}
		
		/**
		 * 音楽を一時停止に
		 */
		public boolean pause(){
			boolean ret = false;
			
			// The player is paused only if it is really playing, but status moves to PAUSED from
			// any state except STOPED, which is how a pause during PREPARE holds back the prepared
			// callback.
			if((status == MediaPlayerInner.PLAYING) && (mediaPlayer != null) && (mediaPlayer.isPlaying())){
				mediaPlayer.pause();
				ret = true;
			}
			if(status != MediaPlayerInner.STOPED){
				status = MediaPlayerInner.PAUSED;
			}
			return ret;
		}
		
		/**
		 * 音楽を停止
		 */
		public boolean stop(){
			boolean ret = false;
			
			DLog.d(TAG, "#stop() MediaPlayerInner status = " + status);
			// Allowed from PLAYING or PAUSED only; the resulting STOPED lets prepareAsync run
			// again on the same player.
			if((status == MediaPlayerInner.PLAYING || status == MediaPlayerInner.PAUSED)&& mediaPlayer != null){
				mediaPlayer.stop();
				status = MediaPlayerInner.STOPED;
				ret = true;
			}
			return ret;
		} 
		

		/**
		 * メモリーを開放
		 */
		public void release(){
			DLog.d(TAG, "#release() MediaPlayerInner status = " + status);
			if(mediaPlayer != null){
				// reset returns the player to idle before release; status becomes RELEASED, which
				// initialize checks, and a second call changes nothing but uri.
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
				status = MediaPlayerInner.RELEASED;
			}
			uri = null;
		}
		
		/**
		 * ボリュームの設定
		 * @param leftVolume
		 * @param rightVolume
		 */
		public void setVolume(float leftVolume, float rightVolume){
			if(mediaPlayer != null){
				mediaPlayer.setVolume(leftVolume, rightVolume);
			}
		}
		
		public boolean isPlaying(){	
			boolean ret = false;
			if((mediaPlayer != null) && (mediaPlayer.isPlaying())){
				// A query with a side effect: a player found playing rewrites status to PLAYING,
				// whatever it held.
				status = PLAYING;
				ret = true;
			}

			return ret;
		}
		
		public boolean isLoop(){
			return isLoop;
		}

		public int getPlayBgmResId(){
			return resId;
		}
		

		/**
		 * Dereferences mediaPlayer directly; playBgm calls it only on a freshly built wrapper.
		 */
		public void setOnCompleteListener(MediaPlayer.OnCompletionListener listener){
			this.mediaPlayer.setOnCompletionListener(listener);
		}
	}
	
	
/*****************************************************************
 *   SE
 ****************************************************************/
	
	private class SoundData{
		private int soundId;
		private ArrayList<Integer> streamIds;
		public SoundData(int soundID){
			this.soundId = soundID;
			this.streamIds = new ArrayList<Integer>();
		}
		public int getSoundID(){
			return this.soundId;
		}
		public ArrayList<Integer> getStreamIDs(){
			return this.streamIds;
		}
		public void setStreamID(int streamID){
			this.streamIds.add(streamID);
		}
	}
	
	
	/**
	 * Returns null when the name or context is null or the asset cannot be opened, e.g. a
	 * compressed asset that openFd rejects.
	 */
	public AssetFileDescriptor getAssetDescriptor(String filename) {
        AssetFileDescriptor afd = null;
        if (filename != null && mContext != null) {
                AssetManager am = mContext.getAssets();
                try {
                        afd = am.openFd(filename);
                } catch (IOException e) {
                        e.printStackTrace();
                }
        }
        return afd;
	}
	
	
	/**
	 *  SE用サウンドファイル解放
	 */
	public void releaseSESoundFiles() {
		// The map is cleared but kept, so later play calls find no key and do nothing until
		// initSESoundFiles runs again.
		if(mSoundSEList != null){
			mSoundSEList.clear();
		}
		if (mSoundPool != null) {
			mSoundPool.release();
			mSoundPool = null;
			}

        System.gc();
	}
	

	
	/**
	 * SE用サウンドファイルリスト作成（ディレクトリ付）
	 * @param soundDirectoryStageName サウンドが詰まってるディレクトリ
	 * @return ステージにあるサウンドデータ配列
	 */
	public String[] getSoundData(String soundDirectoryStageName){
        // Lists one asset directory and prefixes each name with it, e.g. directory se holding
        // door.ogg yields se/door.ogg, the form initSESoundFiles expects; an IO error returns
        // null.
        AssetManager assets  = mContext.getResources().getAssets();
        
        String fileArray[];
       
         /** サウンドデータ取得 */
         try{
                 fileArray  = assets.list(soundDirectoryStageName);
                 
           	 for(int i = 0; i < fileArray.length; i++){
        		 fileArray[i] = soundDirectoryStageName + File.separator  + fileArray[i];
        		 DLog.d("効果音収納", fileArray[i]);
        	 }
         	 return fileArray;
         }
         catch (IOException e)         {
        	 e.printStackTrace();
         } 
       return null;
	}
	
	
	/**
	 * SE用サウンドファイル初期化
	 * @param fileArrayWithDirectory サウンドファイル名配列（ディレクトリ付）
	 */
	public boolean initSESoundFiles(String[] fileArrayWithDirectory){

		
		//初期化失敗したらfalseを返す
		boolean isInit = false;
		
		//生ファイルの配列とーディレクトリ名の配列を分ける
		String[] fileArray = new String[fileArrayWithDirectory.length];
		// Each entry is split at the separator, e.g. se/door.ogg becomes se and door.ogg; parts
		// after the second are dropped, and an entry with no separator throws
		// ArrayIndexOutOfBoundsException.
		String[] fileDirectoryArray = new String[fileArrayWithDirectory.length];
		String[] dividedArray;
		
		for(int i = 0; i < fileArrayWithDirectory.length; i++){
			dividedArray = fileArrayWithDirectory[i].split(File.separator);
			fileDirectoryArray[i] = dividedArray[0];
			fileArray[i] = dividedArray[1];
		}
		
		if(fileArray != null){
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			for(String tmp : fileArray){
				sb.append("'").append(tmp).append("', ");
			}
			sb.append("]");
			DLog.v(TAG, "initSESoundFiles fileArray=" + sb.toString());
		}
		
		
		//SoundPool
		if (mSoundPool != null) {
			mSoundPool.release();
			mSoundPool = null;
		}
		
		//SoundSeList
		if(mSoundSEList != null){
			mSoundSEList.clear();
			mSoundSEList = null;
		}
		
		if (fileArray != null) {
            // The pool allows as many simultaneous streams as files were given, e.g. 4 files allow
            // at most 4 streams at once.
            mSoundPool = new SoundPool(fileArray.length, AudioManager.STREAM_MUSIC, 0);
            mSoundSEList = new HashMap<String, SoundData>();
            int soundID;
            SoundData soundData;
            
            for(int i = 0; i < fileArrayWithDirectory.length; i++){ 
            	AssetFileDescriptor afd = getAssetDescriptor(fileDirectoryArray[i] + File.separator + fileArray[i]);
            	// load decodes in the background and returns at once, so a play issued before
            	// decoding finishes may make no sound.
            	soundID = mSoundPool.load(afd, 1);
            	try {
            		afd.close();
            	} catch (IOException e) {
            		e.printStackTrace();
            	}
                soundData = new SoundData(soundID);
            	// Keyed by bare file name, so a later entry with the same name replaces an earlier
            	// one.
            	mSoundSEList.put(fileArray[i], soundData);
            	// True once any entry is stored, so an empty input array returns false.
            	isInit = true;
            }
			} 
		
		return isInit;
	}
	
		
	
	/**
	 * SE再生
	 * @param filename	サウンドファイル名
	 * @param status	"loop"のとき無限ループ
	 */ 
	public void playSESoundFile(String filename, String status){
		DLog.v(TAG,"playSESoundFile filename = " + filename + ", status = " + status);

		// Only the exact string loop selects -1, endless repeat; null or any other value plays
		// once.
		int loop = 0;
        
        	if(status != null){
	                if(status.equals("loop")){
	                        loop = -1;
	                	}
           }
		
		if (mSoundSEList != null && filename != null) {
			if (mSoundPool != null && mSoundSEList.containsKey(filename)){
				//play(再生するSoundId, 音量1(0～1.0f), 音量2(0～1.0f), 優先度,　ループ有無(0:なし　-1:無限　n:n回繰り返す), 再生速度(0.5～2.0f)) : streamId（各soundIdに対し2以上の同時再生を行うとstreamIdが変わる）
				int streamID =  mSoundPool.play(mSoundSEList.get(filename).getSoundID(), 1.0f , 1.0f, 1, loop, 1.0f);
				// The id is appended on every play, so a name played three times holds three ids
				// for later pause, stop or loop calls.
				mSoundSEList.get(filename).setStreamID(streamID);
			}
		}
	}

	
	/**
	 * SE再生（ループ回数指定）
	 * @param filename	サウンドファイル名
	 * @param loopcount	ループ回数
	 */ 
	public void playSESoundFile(String filename, int loopcount){
		//loopcount 0:ループなし　-1: 無限ループ n:n回ループ
		if (mSoundSEList != null && filename != null) {
			if (mSoundPool != null && mSoundSEList.containsKey(filename)){
				//play(再生するSoundId, 音量1(0～1.0f), 音量2(0～1.0f), 優先度,　ループ有無(0:なし　-1:無限　n:n回繰り返す), 再生速度(0.5～2.0f)) : streamId（各soundIdに対し2以上の同時再生を行うとstreamIdが変わる）
				int streamID = mSoundPool.play(mSoundSEList.get(filename).getSoundID(), 1.0f , 1.0f, 1, loopcount, 1.0f);
				mSoundSEList.get(filename).setStreamID(streamID);
			}
		}
		
	}
	
	/**
	 * 一時停止
	 * @param filename
	 */
	public void pauseSESoundFile(String filename){
		
		/**
		 * ファイル名がある場合
		 */
		if(filename != null && mSoundPool != null){
			
			if(mSoundSEList != null && mSoundSEList.containsKey(filename) ){
				// Pauses every id recorded for the name since its last stop, including streams
				// that have already ended.
				ArrayList<Integer> streamIds = mSoundSEList.get(filename).getStreamIDs();
				if(streamIds != null){
					for(Integer streamID : streamIds){
						mSoundPool.pause(streamID);
					}
				}
			}

		}
		
	}
	
	/**
	 * 全SE一時停止
	 */	
     public void pauseAllSEFile(){
    	 if(mSoundPool != null){
    		 // autoPause pauses every active stream of the pool, recorded or not, and autoResume
    		 // resumes just those.
    		 mSoundPool.autoPause();
    	 }
     }
	
	
	/**
	 * 一時停止解除
	 * @param filename
	 */
	public void resumeSESoundFile(String filename){
		/**
		 * ファイル名を指定して再開する
		 */
		if(filename != null && mSoundPool != null){
			
			if(mSoundSEList != null && mSoundSEList.containsKey(filename) ){
				ArrayList<Integer> streamIds = mSoundSEList.get(filename).getStreamIDs();
				
				for(Integer streamID : streamIds){
					mSoundPool.resume(streamID);
				}
			}
		} 

		
	}
	
	/**
	 * 一時停止解除（全音声）
	 */
	public void resumeAllSESoundFile(){
		DLog.v(TAG,"resumeAllSESoundFile");
		if(mSoundPool != null){
			mSoundPool.autoResume();
		}
	}
	
	
	/**
	 * 音声停止
	 */
	public void stopSESoundFile(String filename){
		DLog.v(TAG,"stopSESoundFile filename = " + filename);
		if(filename != null){
			/**
			 * ファイル名を指定して停止する
			 */
			if(mSoundSEList != null && mSoundPool != null ){
				if(mSoundSEList.containsKey(filename)){
					ArrayList<Integer> streamIds = mSoundSEList.get(filename).getStreamIDs();
					if(streamIds != null){
						if(streamIds.size() > 0){
							//末尾から停止・削除して全ストリームを処理する
							for(int i = streamIds.size() - 1; i >= 0; i--){
								// Walking backwards keeps remove(i) from shifting entries not yet
								// visited: ids [5, 9] stop 9 at index 1, then 5 at index 0,
								// leaving the list empty.
								mSoundPool.stop(streamIds.get(i));
								mSoundSEList.get(filename).getStreamIDs().remove(i);
							}
						}
						
					} 
				} 
				else{
					
					// A name not in the map stops every stream of every effect, as a null name
					// does, and in both of these branches the id lists are kept.
					for(Map.Entry<String, SoundData> sound : mSoundSEList.entrySet()){
						ArrayList<Integer> streamIds = sound.getValue().getStreamIDs();
						if(streamIds != null){
							for(Integer streamID : streamIds){
								mSoundPool.stop(streamID);
							}
						}
					}
				}
			}
		} 
		
		else {
			//ファイル名がnullのときは全部停止にする
			if(mSoundSEList != null && mSoundPool != null){
				for(Map.Entry<String, SoundData> sound : mSoundSEList.entrySet()){
					if(sound != null){
						ArrayList<Integer> streamIds = sound.getValue().getStreamIDs();
						if(streamIds != null){
							for(Integer streamID : streamIds){
								mSoundPool.stop(streamID);
							}
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * SE音声のループ設定
	 * 再生中のストリームIDを使用
	 * @param filename サウンドファイル名
	 * @param status "loop"のとき無限ループ
	 */
	public void setSESoundLoop(String filename, String status){
		
		int loop = 0;
        
        	if(status != null){
	                if(status.equals("loop")){
	                        loop = -1;
	                	} 
            }
		
        	/**ファイル名を指定してループをセット*/
		if(mSoundSEList != null && mSoundPool != null && filename != null){
			if(mSoundSEList.containsKey(filename)){
				ArrayList<Integer> streamIds = mSoundSEList.get(filename).getStreamIDs();
				if(streamIds != null){
					for(Integer streamID : streamIds){
						// Applies to each recorded stream of the name; -1 keeps repeating, 0 lets
						// the current pass be the last.
						mSoundPool.setLoop(streamID, loop);
					} 
				}
			} 
		}
	}
}
