/*
 * Holds a box's type code and size; read() decodes both from an 8-byte header.
 */
package unnamed;

public final class BoxHeader {
   public final int boxType;
   public final long boxSize;

   /**
    * Checks.checkArgument rejects a negative size.
    */
   public BoxHeader(long size, int type) {
      Checks.checkArgument(size >= 0L);
      this.boxType = type;
      this.boxSize = size;
   }

   public static BoxHeader read(ByteSource input, ByteArrayReader scratch) {
      // The first four bytes give the type and the next four an unsigned size, from 0 to
      // 4294967295.
      input.readFully(scratch.data, 0, 8);
      scratch.setPosition(0);
      int type = scratch.readInt();
      long size = scratch.readUnsignedInt();
      return new BoxHeader(type, size, false);
   }

   // Builds a header without validating the size.
   public BoxHeader(int type, long size, boolean unchecked) {
      this.boxType = type;
      this.boxSize = size;
   }
}
