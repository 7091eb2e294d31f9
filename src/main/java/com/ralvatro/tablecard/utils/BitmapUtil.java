/*
 * Combines Android bitmaps (overlay, side by side, stacked) and converts them into byte encodings:
 * packed RGB, and a two-plane format for three-colour output. In the two-plane format each pixel's
 * channels are thresholded, then the pixel contributes one bit to a black/white plane and one bit
 * to a red plane, eight pixels per byte, built up as hex text through HexUtil. The paging variant
 * reads a fixed 480x800 area, cuts both planes into packets of pagsize bytes and passes each
 * packet to getData. getData adds a header and a trailing XOR checksum. All methods are static and
 * share no state.
 */
package com.ralvatro.tablecard.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BitmapUtil {

	/**
	 * 合并图片
	 * 
	 * @param back
	 *            背景图片
	 * @param front
	 *            需要合并的图片
	 * @return 合并后的图片，参数无效时返回 null
	 */
	public static Bitmap mergeBitmap(Bitmap back, Bitmap front) {
		// Invalid or recycled input yields null rather than an exception.
		if (back == null || back.isRecycled() || front == null || front.isRecycled()) {
			return null;
		}
		// Drawing happens on a mutable ARGB_8888 copy, because a Canvas needs a mutable bitmap;
		// back itself is left unchanged.
		Bitmap bitmap = back.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bitmap);
		Rect baseRect = new Rect(0, 0, back.getWidth(), back.getHeight());
		Rect frontRect = new Rect(0, 0, front.getWidth(), front.getHeight());
		// front is stretched to back's full bounds without keeping its aspect ratio, e.g. a 100x50
		// front on a 200x200 back fills all 200x200.
		canvas.drawBitmap(front, frontRect, baseRect, null);
		return bitmap;
	}

	/**
	 * 合并图片（左右）
	 * 
	 * @param isMin
	 *            为 true 时以较大的高度为准，否则以较小的高度为准
	 * @return 合并后的图片，参数无效时返回 null
	 */
	public static Bitmap mergeBitmap_LR(Bitmap b1, Bitmap b2, boolean isMin) {
		if (b1 == null || b1.isRecycled() || b2 == null || b2.isRecycled()) {
			return null;
		}
		int heigth = 0;
		if (isMin) {
			if (b1.getHeight() > b2.getHeight()) {
				heigth = b1.getHeight();
			} else {
				heigth = b2.getHeight();
			}
		} else {// 以小的为准
			if (b1.getHeight() < b2.getHeight()) {
				heigth = b1.getHeight();
			} else {
				heigth = b2.getHeight();
			}
		}
		// heigth always equals one of the two heights, so at most one bitmap is rescaled. Example:
		// b1 400x200, b2 300x100, isMin true gives heigth 200; b2 becomes (int)(300/100*200)=600
		// wide, and the result is 1000x200.
		if (b1.getHeight() != heigth) {
			int width = (int) (b1.getWidth() * 1.0F / b1.getHeight() * heigth);
			b1 = Bitmap.createScaledBitmap(b1, width, heigth, false);
		} else if (b2.getHeight() != heigth) {
			int width = (int) (b2.getWidth() * 1.0F / b2.getHeight() * heigth);
			b2 = Bitmap.createScaledBitmap(b2, width, heigth, false);
		}
		int width = b1.getWidth() + b2.getWidth();
		Bitmap bitmap = Bitmap.createBitmap(width, heigth, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Rect base1 = new Rect(0, 0, b1.getWidth(), b1.getHeight());
		Rect frontRect2 = new Rect(0, 0, b2.getWidth(), b2.getHeight());
		// b2 goes in the strip to the right of b1, from x = b1's width to the total width.
		Rect base2 = new Rect(b1.getWidth(), 0, width, heigth);
		// Source and destination are the same rect, so b1 is drawn at its own size at the origin.
		canvas.drawBitmap(b1, base1, base1, null);
		canvas.drawBitmap(b2, frontRect2, base2, null);
		return bitmap;
	}

	/**
	 * 合并图片（上下）
	 * 
	 * @param isMin
	 *            为 true 时以较大的宽度为准，否则以较小的宽度为准
	 * @return 合并后的图片，参数无效时返回 null
	 */
	public static Bitmap mergeBitmap_TB(Bitmap b1, Bitmap b2, boolean isMin) {
		if (b1 == null || b1.isRecycled() || b2 == null || b2.isRecycled()) {
			return null;
		}
		int width = 0;
		if (isMin) {
			if (b1.getWidth() > b2.getWidth()) {
				width = b1.getWidth();
			} else {
				width = b2.getWidth();
			}
		} else { // 以小的为准
			if (b1.getWidth() < b2.getWidth()) {
				width = b1.getWidth();
			} else {
				width = b2.getWidth();
			}
		}

		// As in the side-by-side case, only one bitmap can differ from width. Example: b1 100x50,
		// b2 200x300, isMin false gives width 100; b2 becomes 100x(int)(300/200*100)=150, and the
		// result is 100x200.
		if (b1.getWidth() != width) {
			int heigth = (int) (b1.getHeight() * 1.0F / b1.getWidth() * width);
			b1 = Bitmap.createScaledBitmap(b1, width, heigth, false);
		} else if (b2.getWidth() != width) {
			int heigth = (int) (b2.getHeight() * 1.0F / b2.getWidth() * width);
			b2 = Bitmap.createScaledBitmap(b2, width, heigth, false);
		}

		int height = b1.getHeight() + b2.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Rect base1 = new Rect(0, 0, b1.getWidth(), b1.getHeight());
		Rect frontRect2 = new Rect(0, 0, b2.getWidth(), b2.getHeight());
		Rect base2 = new Rect(0, b1.getHeight(), width, height);
		canvas.drawBitmap(b1, base1, base1, null);
		canvas.drawBitmap(b2, frontRect2, base2, null);
		return bitmap;
	}

	/**
	 * bitmap 转 RGB
	 * 
	 * @param bitmap
	 * @return 每个像素 3 字节（R、G、B）
	 */
	public static byte[] bitmap2RGB(Bitmap bitmap) {
		// getPixels fills this array row by row with ARGB ints, using the bitmap width as the
		// stride.
		int pas[] = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pas, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		byte rgb[] = new byte[pas.length * 3];
		// Alpha is dropped, so the output has 3 bytes per pixel in R, G, B order; a 2x2 bitmap
		// gives 12 bytes.
		for (int i = 0; i < pas.length; i++) {
			int r = (pas[i] >> 16) & 0xFF;
			int g = (pas[i] >> 8) & 0xFF;
			int b = (pas[i]) & 0xFF;
			rgb[i * 3] = (byte) r;
			rgb[i * 3 + 1] = (byte) g;
			rgb[i * 3 + 2] = (byte) b;
		}

		return rgb;
	}

	/**
	 * bitmap转byte
	 * 
	 * @param bitmap
	 * @return 黑白数据与红色数据
	 */
	public static List<byte[]> bitmapByte(Bitmap bitmap) {
		List<byte[]> list = new ArrayList<byte[]>();
		StringBuilder a = new StringBuilder();
		StringBuilder b = new StringBuilder();

		StringBuilder binA = new StringBuilder();
		StringBuilder binB = new StringBuilder();
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				int pixel = bitmap.getPixel(x, y);
				int r = Color.red(pixel);
				int g = Color.green(pixel);
				int b1 = Color.blue(pixel);
				// Each channel becomes 0 or 255 using 0x7F as the cut-off, so only eight pure
				// colours can remain.
				r = r > 0x7F ? 0xFF : 0x00;
				b1 = b1 > 0x7F ? 0xFF : 0x00;
				g = g > 0x7F ? 0xFF : 0x00;
				pixel = Color.rgb(r, g, b1);
				// Plane a is 1 for white or red and 0 for black; plane b is 1 only for red. Other
				// colours such as pure green (0,255,0) are encoded like white.
				if (pixel == 0xFFFFFFFF) {// 白色
					a.append("1");
					b.append("0");
				} else if (pixel == 0xFF000000) {// 黑色
					a.append("0");
					b.append("0");
				} else if (pixel == 0xFFFF0000) {// 红色
					a.append("1");
					b.append("1");
				} else {// 其他颜色按白色处理
					a.append("1");
					b.append("0");
				}

				// a and b always grow together, so both reach 8 bits together. The first pixel is
				// the most significant bit, e.g. "10000001" parses to 129. If the pixel count is
				// not a multiple of 8, the last incomplete group is not emitted.
				if (a.toString().length() == 8 && b.toString().length() == 8) {
					String strA = HexUtil.integerToHexString(Integer.parseInt(a.toString(), 2));
					String strB = HexUtil.integerToHexString(Integer.parseInt(b.toString(), 2));
					binA.append(strA);
					binB.append(strB);
					a.setLength(0);
					b.setLength(0);
				}
			}
		}
		byte[] blackWhite = HexUtil.hex2byte(binA.toString());
		byte[] red = HexUtil.hex2byte(binB.toString());
		// Index 0 holds the black/white plane and index 1 the red plane.
		list.add(blackWhite);
		list.add(red);
		return list;
	}

	/**
	 * bitmap转十六进制字符串（",0x.."格式）
	 * 
	 * @param bitmap
	 * @return 黑白数据与红色数据
	 */
	public static List<String> bitmapString(Bitmap bitmap) {
		List<String> list = new ArrayList<String>();
		StringBuilder a = new StringBuilder();
		StringBuilder binA = new StringBuilder();

		StringBuilder b = new StringBuilder();
		StringBuilder binB = new StringBuilder();
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				int pixel = bitmap.getPixel(x, y);
				int r = Color.red(pixel);
				int g = Color.green(pixel);
				int b1 = Color.blue(pixel);
				r = r > 0x7F ? 0xFF : 0x00;
				b1 = b1 > 0x7F ? 0xFF : 0x00;
				g = g > 0x7F ? 0xFF : 0x00;
				pixel = Color.rgb(r, g, b1);
				if (pixel == 0xFFFFFFFF) {// 白色
					a.append("1");
					b.append("0");
				} else if (pixel == 0xFF000000) {// 黑色
					a.append("0");
					b.append("0");
				} else if (pixel == 0xFFFF0000) {// 红色
					a.append("1");
					b.append("1");
				} else {// 其他颜色按白色处理
					a.append("1");
					b.append("0");
				}

				if (a.toString().length() == 8 && b.toString().length() == 8) {
					String strA = HexUtil.integerToHexString(Integer.parseInt(a.toString(), 2));
					String strB = HexUtil.integerToHexString(Integer.parseInt(b.toString(), 2));
					// Each byte gets a ",0x" prefix, so each string starts with a comma.
					binA.append("," + "0x" + strA);
					binB.append("," + "0x" + strB);
					a.setLength(0);
					b.setLength(0);
				}
			}
		}
		list.add(binA.toString());
		list.add(binB.toString());
		return list;
	}

	/**
	 * bitmap转byte，按包大小分包（固定 480x800）
	 * 
	 * @param bitmap
	 * @param pagsize
	 *            每包数据长度
	 * @return 黑白数据包列表与红色数据包列表
	 */
	public static List<List<byte[]>> bitmapByte(Bitmap bitmap, int pagsize) {

		List<List<byte[]>> lst = new ArrayList<List<byte[]>>();
		List<byte[]> list1 = new ArrayList<byte[]>();
		List<byte[]> list2 = new ArrayList<byte[]>();
		// The area is fixed, so the bitmap must be at least 480x800; getPixel rejects coordinates
		// outside it. Each plane yields 480*800/8 = 48000 bytes.
		int height = 800;
		int width = 480;
		StringBuilder a = new StringBuilder();
		StringBuilder b = new StringBuilder();

		StringBuilder Numberbinary1 = new StringBuilder();
		StringBuilder Numberbinary2 = new StringBuilder();
		String strA = null, strB = null;
		int data = 0;
		int packetNum = 0;
		// isOne marks the first byte of a packet, so the checksum restarts with every packet.
		boolean isOne = true;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int pixel = bitmap.getPixel(x, y);
				int r = Color.red(pixel);
				int g = Color.green(pixel);
				int b1 = Color.blue(pixel);
				r = r > 0x7F ? 0xFF : 0x00;
				b1 = b1 > 0x7F ? 0xFF : 0x00;
				g = g > 0x7F ? 0xFF : 0x00;
				pixel = Color.rgb(r, g, b1);
				if (pixel == 0xFFFFFFFF) {// 白色
					a.append("1");
					b.append("0");
				} else if (pixel == 0xFF000000) {// 黑色
					a.append("0");
					b.append("0");
				} else if (pixel == 0xFFFF0000) {// 红色
					a.append("1");
					b.append("1");
				} else {// 其他颜色按白色处理
					a.append("1");
					b.append("0");
				}

				if (a.toString().length() == 8 && b.toString().length() == 8) {
					strA = HexUtil.integerToHexString(Integer.parseInt(a.toString(), 2));
					strB = HexUtil.integerToHexString(Integer.parseInt(b.toString(), 2));
					// 校验码：本包黑白数据逐字节异或
					if (isOne) {
						data = Integer.parseInt(strA, 16);
						isOne = false;
					} else {
						data = Integer.parseInt(strA, 16) ^ data;
					}
					Numberbinary1.append(strA);
					Numberbinary2.append(strB);
					a.setLength(0);
					b.setLength(0);
				}

				// This check runs after every pixel. A packet closes when both buffers hold
				// exactly pagsize bytes; with pagsize 200 that gives 240 full packets and no
				// remainder.
				if (HexUtil.hex2byte(Numberbinary1.toString()).length == pagsize
						&& HexUtil.hex2byte(Numberbinary2.toString()).length == pagsize) {
					Numberbinary1 = getData(packetNum, data, Numberbinary1);
					// The red packet gets the same number and the black/white checksum; getData
					// edits and returns the same builder.
					Numberbinary2 = getData(packetNum, data, Numberbinary2);
					Log.e("TAG", "包信息: " + Numberbinary2.toString());
					list1.add(HexUtil.hex2byte(Numberbinary1.toString()));
					list2.add(HexUtil.hex2byte(Numberbinary2.toString()));
					Numberbinary1.setLength(0);
					Numberbinary2.setLength(0);
					packetNum++;
					isOne = true;
				}
			}
		}

		// Sends the final short packet when 48000 is not a multiple of pagsize, e.g. pagsize 256
		// gives 187 full packets plus one of 128 bytes.
		if (HexUtil.hex2byte(Numberbinary1.toString()).length > 0
				&& HexUtil.hex2byte(Numberbinary2.toString()).length > 0) {
			Numberbinary1 = getData(packetNum, data, Numberbinary1);
			Numberbinary2 = getData(packetNum, data, Numberbinary2);
			Log.e("TAG", "包信息-:" + Numberbinary2.toString());
			list1.add(HexUtil.hex2byte(Numberbinary1.toString()));
			list2.add(HexUtil.hex2byte(Numberbinary2.toString()));
			Numberbinary1.setLength(0);
			Numberbinary2.setLength(0);

		}
		lst.add(list1);
		lst.add(list2);
		return lst;

	}

	/**
	 * 增加包头包尾
	 * 
	 * @param packnum
	 *            包号
	 * @param data
	 *            检验码
	 * @param buffer
	 *            包数据（十六进制字符串）
	 * @return 加上包头、包号、长度和校验码后的 buffer
	 */
	private static StringBuilder getData(int packnum, int data, StringBuilder buffer) {
		// The length is taken before the header is inserted, so it counts payload bytes only.
		String len = HexUtil.integerToHexString(HexUtil.hex2byte(buffer.toString()).length);
		// The packet layout is "FFAB21", packet number, length, payload, then the checksum
		// appended below.
		buffer.insert(0, "FFAB21" + HexUtil.integerToHexString(packnum) + len);
		buffer.append(HexUtil.integerToHexString(data));
		return buffer;

	}

}
