// Stand-in for Fabric Loader (not the real program): the class loader of the game and the mod. It reads
// each class's bytes from its parent's classpath, passes them through the Mixin transformer and defines
// the result; the launcher's own classes and the loader API go to the parent, and so do all resources.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStream;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class KnotClassLoader extends ClassLoader {
	private static final String[] PARENT_PREFIXES = {
		"java.", "javax.", "jdk.", "sun.", "com.sun.",
		"org.spongepowered.", "org.objectweb.asm.",
		"org.junit.", "org.opentest4j.", "org.apiguardian.", "com.google.common.",
		"net.fabricmc.loader.", "net.fabricmc.api.",
	};

	private final IMixinTransformer transformer;

	KnotClassLoader(ClassLoader parent, IMixinTransformer transformer) {
		super("knot", parent);
		this.transformer = transformer;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		for (String prefix : PARENT_PREFIXES) {
			if (name.startsWith(prefix)) {
				return getParent().loadClass(name);
			}
		}
		synchronized (getClassLoadingLock(name)) {
			Class<?> c = findLoadedClass(name);
			if (c == null) {
				c = findClass(name);
			}
			if (resolve) {
				resolveClass(c);
			}
			return c;
		}
	}

	@Override
	protected Class<?> findClass(String name) throws ClassNotFoundException {
		byte[] bytes;
		try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
			bytes = in != null ? in.readAllBytes() : null;
		} catch (IOException e) {
			throw new ClassNotFoundException(name, e);
		}
		// Mixin errors (MixinApplyError, InvalidInjectionException, ...) are thrown from here on purpose.
		// With no bytes, Mixin may still generate a synthetic class of its own.
		bytes = transformer.transformClassBytes(name, name, bytes);
		if (bytes == null) {
			throw new ClassNotFoundException(name);
		}
		return defineClass(name, bytes, 0, bytes.length);
	}
}
