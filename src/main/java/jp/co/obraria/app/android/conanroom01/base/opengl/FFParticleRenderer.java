/*
 * Draws a fixed pool of glowing particles with OpenGL ES 1.x on a transparent surface. The
 * GLSurfaceView calls onSurfaceCreated to set up blending and load the texture. It calls
 * onSurfaceChanged to set a pixel projection with the origin at top left. It calls onDrawFrame
 * every frame: live particles move and age, one dead slot at most is revived while
 * ConstBase.particleFlag is set, and each live particle is drawn as a textured square whose
 * brightness rises and then falls over its life. The per-slot state arrays are shared by the
 * update pass and the draw pass.
 */
package jp.co.obraria.app.android.conanroom01.base.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;

/**
 * パーティクル(蛍のような光の粒)を描画するレンダラ
 * ConstBase.particleFlagが立っている間だけ新しい粒を発生させ、
 * 粒は寿命(フレーム数)に合わせてふわっと現れて消え、また発生し直す
 */
public class FFParticleRenderer implements GLSurfaceView.Renderer {

	/** テクスチャの一辺(2のべき乗にしておく) */
	private static final int TEXTURE_SIZE = 64;

	Context mContext;
	/** パーティクルの数 */
	int mParticleNum;
	/** パーティクルの寿命(フレーム数) */
	int mLifeTime;

	/* パーティクルの状態 */
	float[] posX;
	float[] posY;
	float[] speedX;
	float[] speedY;
	float[] size;
	/**
	 * Frames lived since spawn. It counts up from 0, and the slot is marked dead on the frame it
	 * reaches mLifeTime.
	 */
	int[] life;
	/**
	 * Dead slots are skipped when drawing and are the only ones spawn reuses. All slots start
	 * dead, so nothing shows until the flag is set.
	 */
	boolean[] alive;

	/**
	 * Set by onSurfaceChanged and clamped to at least 1. spawn scales positions, speeds and sizes
	 * by these values.
	 */
	int screenWidth = 1;
	int screenHeight = 1;

	/**
	 * 0 means no texture is loaded; onDrawFrame then still moves the particles but draws nothing.
	 */
	int textureID = 0;
	FloatBuffer vertexBuffer;
	FloatBuffer texCoordBuffer;
	/**
	 * Scratch array for one square's four corners, refilled for each particle so drawing allocates
	 * nothing per frame.
	 */
	float[] vertices = new float[8];
	Random rand = new Random();

	/**
	 * @param context コンテキスト
	 * @param particleNum パーティクルの数
	 * @param lifeTime パーティクルの寿命(フレーム数)
	 */
	public FFParticleRenderer(Context context, int particleNum, int lifeTime) {
		mContext = context;
		// mParticleNum sizes every state array, so a negative value makes the allocations below
		// throw, and 0 gives an empty pool.
		mParticleNum = particleNum;
		// 0以下だと割り算できないので最低1フレーム
		mLifeTime = Math.max(1, lifeTime);

		posX = new float[mParticleNum];
		posY = new float[mParticleNum];
		speedX = new float[mParticleNum];
		speedY = new float[mParticleNum];
		size = new float[mParticleNum];
		life = new int[mParticleNum];
		alive = new boolean[mParticleNum];

		// Two floats for each of four corners. The corner order matches the vertex order built in
		// onDrawFrame, so a four-point triangle strip covers the whole square.
		vertexBuffer = makeFloatBuffer(8);
		// テクスチャ座標(左上、左下、右上、右下)
		texCoordBuffer = makeFloatBuffer(8);
		texCoordBuffer.put(new float[] { 0, 0, 0, 1, 1, 0, 1, 1 });
		// Rewind so glTexCoordPointer reads from the first float.
		texCoordBuffer.position(0);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// 背景は透明
		gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_DITHER);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// Bitmapはアルファ乗算済みで転送されるので、それに合わせた合成
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		loadTexture(gl);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		screenWidth = Math.max(1, width);
		screenHeight = Math.max(1, height);
		gl.glViewport(0, 0, screenWidth, screenHeight);

		// 画面のピクセル座標(左上が原点)で描画する
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Bottom and top are passed as height and 0 so y grows downward; a smaller y is higher on
		// screen, which is why spawn gives speedY a negative sign.
		gl.glOrthof(0, screenWidth, screenHeight, 0, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		// The lowest dead slot is revived first. For example, with 20 slots all dead, the pool
		// fills over 20 frames once the flag is on.
		boolean spawned = false;
		for (int i = 0; i < mParticleNum; i++) {
			if (alive[i]) {
				// 移動して年を取る
				posX[i] += speedX[i];
				posY[i] += speedY[i];
				life[i]++;
				if (life[i] >= mLifeTime) {
					alive[i] = false;
				}
			} else if (ConstBase.particleFlag && !spawned) {
				// 一斉に出ないよう、1フレームに1つだけ発生させる
				spawn(i);
				spawned = true;
			}
		}

		// Particles are still updated without a texture, so their motion does not depend on
		// whether the image loaded.
		if (textureID == 0) {
			return;
		}

		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);

		for (int i = 0; i < mParticleNum; i++) {
			if (!alive[i]) {
				continue;
			}
			// 寿命の前半で明るくなり、後半で消えていく
			float rate = (float) life[i] / mLifeTime;
			// A particle is drawn with life 0 to mLifeTime-1. With mLifeTime 60: life 15 gives
			// rate 0.25 and alpha 0.5, life 30 gives alpha 1.0, and life 45 gives 0.5 again.
			float alpha = (rate < 0.5F) ? rate * 2.0F : (1.0F - rate) * 2.0F;
			// Color and alpha are scaled together to match the premultiplied blend set in
			// onSurfaceCreated, so the texture dims without changing hue.
			gl.glColor4f(alpha, alpha, alpha, alpha);

			float half = size[i] / 2.0F;
			vertices[0] = posX[i] - half;
			vertices[1] = posY[i] - half;
			vertices[2] = posX[i] - half;
			vertices[3] = posY[i] + half;
			vertices[4] = posX[i] + half;
			vertices[5] = posY[i] - half;
			vertices[6] = posX[i] + half;
			vertices[7] = posY[i] + half;
			// The buffer is overwritten from the start and rewound, and this particle's square is
			// drawn before the next one overwrites it.
			vertexBuffer.put(vertices);
			vertexBuffer.position(0);
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		}

		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		// Reset the color so later drawing is not tinted by the last particle's alpha.
		gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
	}

	/**
	 * パーティクルを発生させる(画面の下半分のどこかから、ゆっくり上へ漂う)
	 * @param i パーティクル番号
	 */
	private void spawn(int i) {
		// With a 600x1000 surface and mLifeTime 100: y is 500 to 1000, speedY is -1 to -2.5 pixels
		// per frame, speedX is within ±0.3, and size is 24 to 48 pixels.
		posX[i] = rand.nextFloat() * screenWidth;
		posY[i] = screenHeight * (0.5F + rand.nextFloat() * 0.5F);
		// 一生のうちに画面の高さの1/10～1/4ほど上がる
		speedY[i] = -(screenHeight * (0.1F + rand.nextFloat() * 0.15F)) / mLifeTime;
		speedX[i] = (rand.nextFloat() - 0.5F) * screenWidth * 0.1F / mLifeTime;
		size[i] = screenWidth * (0.04F + rand.nextFloat() * 0.04F);
		life[i] = 0;
		alive[i] = true;
	}

	/**
	 * パーティクルの画像をテクスチャとして読み込む
	 */
	private void loadTexture(GL10 gl) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// No density scaling, so the bitmap decodes at the file's own size before it is scaled to
		// TEXTURE_SIZE below.
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle, options);
		if (bmp == null) {
			textureID = 0;
			return;
		}
		// createScaledBitmap may return the source itself when the size already matches, which is
		// why the recycle below compares references.
		Bitmap texture = Bitmap.createScaledBitmap(bmp, TEXTURE_SIZE, TEXTURE_SIZE, true);

		int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0);
		textureID = textures[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		// texImage2D copies the pixels into GL, so both bitmaps can be recycled right after.
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, texture, 0);

		if (texture != bmp) {
			texture.recycle();
		}
		bmp.recycle();
	}

	private static FloatBuffer makeFloatBuffer(int count) {
		// Four bytes per float, in direct memory and native byte order, as the GL pointer calls
		// read it.
		ByteBuffer bb = ByteBuffer.allocateDirect(count * 4);
		bb.order(ByteOrder.nativeOrder());
		return bb.asFloatBuffer();
	}
}
