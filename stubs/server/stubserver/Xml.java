package stubserver;

/**
 * Builds the plain XML of a DataRequest reply: a root element holding Sign and Message, then
 * whatever elements the operation adds, in order.
 */
class Xml {
	private final StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Result>");

	Xml(String sign, String message) {
		add("Sign", sign);
		add("Message", message);
	}

	Xml add(String name, Object text) {
		return open(name).text(text).close(name);
	}

	/** Opens an element; attrs are name, value pairs. */
	Xml open(String name, String... attrs) {
		out.append('<').append(name);
		for (int i = 0; i + 1 < attrs.length; i += 2) {
			out.append(' ').append(attrs[i]).append("=\"").append(escape(attrs[i + 1])).append('"');
		}
		out.append('>');
		return this;
	}

	Xml text(Object text) {
		out.append(escape(text == null ? "" : String.valueOf(text)));
		return this;
	}

	Xml close(String name) {
		out.append("</").append(name).append('>');
		return this;
	}

	@Override
	public String toString() {
		return out + "</Result>";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
