/*
 * Stand-in for Android's EGL context, which needs the device's native EGL: a context with no GL
 * behind it. It comes before android-all on the class path; see EGLImpl.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	long mEGLContext;

	public EGLContextImpl(long ctx) {
		mEGLContext = ctx;
	}

	@Override
	public GL getGL() {
		return null;
	}
}
