/*
 * Stand-in for the event injector's native library, which needs a rooted phone's kernel.
 * The input devices are the event* files of one folder: /dev/input, or the folder that the
 * system property eventinjector.input names. Sending an event appends one Linux input_event
 * record (a 64-bit timeval, then type, code and value, little-endian) to the device's file.
 */
package net.pocketmagic.android.eventinjector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Events {

	public static List<InputDevice> getDevices() {
		List<InputDevice> devices = new ArrayList<InputDevice>();
		File[] files = new File(System.getProperty("eventinjector.input", "/dev/input")).listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				if (f.getName().startsWith("event")) {
					devices.add(new InputDevice(f));
				}
			}
		}
		return devices;
	}

	public static class InputDevice {
		private final File file;

		InputDevice(File file) {
			this.file = file;
		}

		public String getName() {
			return file.getName();
		}

		public String getPath() {
			return file.getPath();
		}

		public void sendEvent(int type, int code, int value) {
			long now = System.currentTimeMillis();
			ByteBuffer record = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
			record.putLong(now / 1000).putLong((now % 1000) * 1000);
			record.putShort((short) type).putShort((short) code).putInt(value);
			try (FileOutputStream out = new FileOutputStream(file, true)) {
				out.write(record.array());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
