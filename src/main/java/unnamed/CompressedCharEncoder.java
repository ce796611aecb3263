/*
 * Appends each character as one or two small codes and returns how many it appended. Space, digits
 * and lowercase letters take one code; other ASCII takes a shift code of 0, 1 or 2 followed by the
 * character's offset within its set.
 */
package unnamed;

final class CompressedCharEncoder extends BaseCharEncoder {

	@Override
	int encodeChar(char c, StringBuilder sb) {
		int len = 0;
		if (c == ' ') {
			sb.append((char) 3);
			len = 1;
		} else if (c >= '0' && c <= '9') {
			// '0' (48) minus 44 gives 4, so digits fill 4 to 13, just above the space code 3.
			sb.append((char) (c - 44));
			len = 1;
		} else if (c >= 'a' && c <= 'z') {
			// 'a' (97) minus 83 gives 14, so lowercase letters fill 14 to 39.
			sb.append((char) (c - 83));
			len = 1;
		} else if (c < ' ') {
			sb.append((char) 0);
			sb.append(c);
			len = 2;
		} else if (c >= '!' && c <= '/') {
			sb.append((char) 1);
			sb.append((char) (c - 33));
			len = 2;
		} else if (c >= ':' && c <= '@') {
			sb.append((char) 1);
			sb.append((char) (c - 43));
			len = 2;
		} else if (c >= '[' && c <= '_') {
			sb.append((char) 1);
			sb.append((char) (c - 69));
			len = 2;
		} else if (c == '`') {
			sb.append((char) 2);
			sb.append((char) (c - 96));
			len = 2;
		} else if (c >= 'A' && c <= 'Z') {
			sb.append((char) 2);
			sb.append((char) (c - 64));
			len = 2;
		} else if (c >= '{' && c <= (char) 127) {
			sb.append((char) 2);
			sb.append((char) (c - 96));
			len = 2;
		} else {
			// Characters above 127 get an escape prefix and are then encoded as c - 128
			sb.append((char) 1);
			sb.append((char) 30);
			// The count is both escape codes plus whatever the recursive call adds, e.g. 200
			// becomes 72 ('H'), giving 2 + 2 = 4.
			len = 2 + encodeChar((char) (c - 128), sb);
		}

		return len;
	}

	@Override
	public int getEncodingMode() {
		return 2;
	}
}
