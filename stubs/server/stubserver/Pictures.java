/*
 * Stand-in for the shop's picture host: every picture address the app asks for (the app adds a size
 * and ".jpg") is answered with a small plain image, one solid colour per picture name.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

class Pictures {

	private static final Pattern SIZE = Pattern.compile("(\\d+)(?:x(\\d+))?\\.jpg$");

	static byte[] jpeg(String path) throws IOException {
		Matcher m = SIZE.matcher(path);
		int width = 320;
		int height = 320;
		if (m.find()) {
			width = Math.max(16, Math.min(800, Integer.parseInt(m.group(1))));
			height = m.group(2) == null ? width / 2 : Math.max(16, Math.min(800, Integer.parseInt(m.group(2))));
		}
		String name = m.find(0) ? path.substring(0, m.start()) : path;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.55f, 0.85f));
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}
}
