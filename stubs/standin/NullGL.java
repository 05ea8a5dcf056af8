/*
 * Stand-in for the GPU, which Robolectric has none of: a GL (libGDX's GL20, or the platform's
 * GL10) that draws nothing. It reports shaders compiled and programs linked, hands out fresh ids
 * for glGen* and glCreate*, names itself for glGetString, and answers everything else with
 * zeros.
 */
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public final class NullGL implements InvocationHandler {
	private static final int GL_COMPILE_STATUS = 0x8B81;
	private static final int GL_LINK_STATUS = 0x8B82;

	private int nextId = 1;

	public static <T> T create(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(NullGL.class.getClassLoader(), new Class<?>[] {type}, new NullGL()));
	}

	@Override
	public synchronized Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		Class<?> type = method.getReturnType();
		if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
			int pname = (Integer) args[1];
			((IntBuffer) args[2]).put(0, pname == GL_COMPILE_STATUS || pname == GL_LINK_STATUS ? 1 : 0);
		} else if (name.startsWith("glGen") && type == int.class || name.startsWith("glCreate")) {
			return nextId++;
		} else if (name.startsWith("glGen") && args != null && args.length == 2 && args[1] instanceof IntBuffer) {
			IntBuffer ids = (IntBuffer) args[1];
			for (int i = 0; i < (Integer) args[0]; i++) {
				ids.put(ids.position() + i, nextId++);
			}
		} else if (name.equals("glGetString")) {
			return "OpenGL ES 2.0 NullGL";
		} else if (name.equals("toString")) {
			return "NullGL";
		} else if (name.equals("hashCode")) {
			return System.identityHashCode(proxy);
		} else if (name.equals("equals")) {
			return proxy == args[0];
		}
		if (type == String.class) {
			return "";
		}
		if (type == boolean.class) {
			return false;
		}
		if (type == int.class) {
			return 0;
		}
		if (type == float.class) {
			return 0f;
		}
		if (type == long.class) {
			return 0L;
		}
		return null;
	}
}
