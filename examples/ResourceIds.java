/*
 * For each TYPE NAME pair on the command line, prints the value of the static field NAME in the
 * nested class TYPE of both R classes as hex, or a line saying the type or name is missing. main
 * checks the arguments and then calls lookUp once per table for each pair, so every pair prints
 * two lines.
 */
import java.lang.reflect.Field;

/**
 * Looks resources up by type and name in the app's and the engine's R classes and prints their ids.
 * Run after the build: java -cp target/classes examples/ResourceIds.java TYPE NAME [TYPE NAME ...]
 */
public class ResourceIds {
    private static final String[] TABLES = {"com.ixleren.cuttheropelite.R", "com.wiyun.engine.R"};

    public static void main(String[] args) throws Exception {
        // An odd count would leave a TYPE without its NAME, and args[i + 1] would run past the
        // end; exit code 2 marks a usage error.
        if (args.length == 0 || args.length % 2 != 0) {
            System.err.println("usage: java -cp target/classes examples/ResourceIds.java TYPE NAME [TYPE NAME ...]");
            System.exit(2);
        }
        for (int i = 0; i < args.length; i += 2) {
            for (String table : TABLES) {
                System.out.println(lookUp(table, args[i], args[i + 1]));
            }
        }
    }

    private static String lookUp(String table, String type, String name) throws IllegalAccessException {
        Class<?> types;
        try {
            // Nested classes are found by their binary name with "$", so type "drawable" loads
            // R$drawable.
            types = Class.forName(table + "$" + type);
        } catch (ClassNotFoundException e) {
            return table + " has no type " + type;
        }
        Field field;
        try {
            field = types.getField(name);
        } catch (NoSuchFieldException e) {
            return table + "." + type + " has no name " + name;
        }
        // A null receiver works only for static fields.
        Object value = field.get(null);
        // Array fields print as a braced list; any other field is cast to Integer, so a field of
        // another type throws ClassCastException.
        if (value instanceof int[]) {
            StringBuilder ids = new StringBuilder();
            for (int id : (int[]) value) {
                ids.append(ids.length() == 0 ? "" : ", ").append(hex(id));
            }
            return table + "." + type + "." + name + " = {" + ids + "}";
        }
        return table + "." + type + "." + name + " = " + hex((Integer) value);
    }

    private static String hex(int id) {
        // %08x pads to eight digits, so 255 prints as 0x000000ff, and a negative id prints its
        // two's-complement bits.
        return String.format("0x%08x", id);
    }
}
