/*
 * Stands in for the shop's app-support services around the home screen: the update download
 * (the package of the release the catalogue names) and the error-log collector.
 */
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AroundHome {

	/** The app's package name: the download is a build of the same app. */
	static final String PACKAGE = "com.ixmeren.emall.app.android";

	/** Error reports received, oldest first: each the form fields the app posted. */
	public static final List<Map<String, String>> reports = new CopyOnWriteArrayList<Map<String, String>>();

	private static final Map<Integer, byte[]> packages = new ConcurrentHashMap<Integer, byte[]>();

	static void register(ShopServer server) {
		// Update download: /load/download/<versionCode>/mlw-android.apk, only for the current release.
		server.on("app", "/load/download/", request -> {
			String[] parts = request.path.split("/");
			Catalogue.Release release = server.catalogue.release;
			if (parts.length != 5 || !parts[4].equals("mlw-android.apk")
					|| !parts[3].equals(String.valueOf(release.versionCode))) {
				throw new ShopServer.Status(404);
			}
			return packages.computeIfAbsent(release.versionCode, code -> build(code, release.versionName));
		});

		server.on("app", "/logs/reportlog", request -> {
			reports.add(new java.util.LinkedHashMap<String, String>(request.params));
			return ShopServer.object("success", true);
		});
	}

	/** Builds the release's package with aapt (manifest only) and signs it with the stand-in's key, when there is one. */
	static byte[] build(int versionCode, String versionName) {
		try {
			File dir = Files.createTempDirectory("release").toFile();
			File manifest = new File(dir, "AndroidManifest.xml");
			Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
					+ PACKAGE + "\" android:versionCode=\"" + versionCode + "\" android:versionName=\"" + versionName
					+ "\"><application/></manifest>").getBytes(StandardCharsets.UTF_8));
			File apk = new File(dir, "mlw-android.apk");
			run("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
					"/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath());
			// Without the stubs.keystore property the package stays unsigned, which Android's
			// installer refuses, unlike a real release. It also holds no code, so even a signed
			// one would not run the app.
			String keystore = System.getProperty("stubs.keystore");
			if (keystore != null) {
				String password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
				run("jarsigner", "-keystore", keystore, "-storetype", "PKCS12", "-storepass", password, apk.getPath(), "stubs");
			}
			return Files.readAllBytes(apk.toPath());
		} catch (Exception e) {
			throw new IllegalStateException("release package not built", e);
		}
	}

	private static void run(String... command) throws Exception {
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(ShopServer.readAll(process.getInputStream()), StandardCharsets.UTF_8);
		if (process.waitFor() != 0) {
			throw new IllegalStateException(String.join(" ", command) + ": " + output);
		}
	}
}
