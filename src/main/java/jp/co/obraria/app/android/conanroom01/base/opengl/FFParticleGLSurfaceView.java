/*
 * Gives a GLSurfaceView a translucent surface so the particles drawn by FFParticleRenderer show
 * over the views beneath; no renderer exists until startRendering is called.
 */
package jp.co.obraria.app.android.conanroom01.base.opengl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

public class FFParticleGLSurfaceView extends GLSurfaceView {
	
	public FFParticleGLSurfaceView(Context context) {
		super(context);
		mContext = context;
		
	    // 透過処理
	    this.setEGLConfigChooser(8,8,8,8,16,0);
	    // The alpha bits and the translucent format are both needed for transparent pixels.
	    getHolder().setFormat(PixelFormat.TRANSLUCENT);
	}
	
	public void startRendering(int particleNum, int lifeTime)
	{
	    // Renderer
	    mRenderer = new FFParticleRenderer(mContext,particleNum,lifeTime);
	    // GLSurfaceView accepts setRenderer only once per view.
	    setRenderer(mRenderer);
	}
	
	  public FFParticleRenderer mRenderer;
	  Context mContext;
}
