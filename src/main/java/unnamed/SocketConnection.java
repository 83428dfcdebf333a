/*
 * Adapts a TCP Socket to the ByteStream interface by pairing a ByteUtil reader over the socket's
 * input stream with an OutputBuffer over its output stream. Read, availability and byte methods
 * forward to input, and write methods go to out through OutputBuffer.write. Each close method
 * closes out, then the socket, then input. The constructor configures the socket and creates both
 * buffers, which every other method relies on.
 */
package unnamed;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InaccessibleObjectException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.SocketImpl;

public class SocketConnection extends ByteStream {
   OutputBuffer out;
   ByteUtil input;
   Socket socket;
   static final int MODE_DEFAULT = 1;
   static byte[][][] buffers;
   static final int FLAG_SIZE = 66;
   static DefinitionCache sharedPool;

   @Override
   public void writeArray(byte[] buffer, int offset, int length) throws IOException {
      // Writes go into the OutputBuffer rather than straight to the socket, so when bytes reach
      // the network is up to that class.
      OutputBuffer.write(this.out, buffer, offset, length, 1023744048);
   }

   @Override
   public boolean canWrite(int count, int marker) throws IOException {
      try {
         // Asks the input buffer whether count bytes can be read; the marker argument is not
         // passed on.
         return this.input.isAvailable(count, -1050475096);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "us.ak(" + ')');
      }
   }

   @Override
   protected void finalize() {
      try {
         // A connection that was never closed is shut down when it is collected. The byte argument
         // does not change what closeAll does.
         this.closeAll((byte)115);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "us.finalize(" + ')');
      }
   }

   @Override
   public int available(int marker) throws IOException {
      try {
         return this.input.available(-392586608);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "us.az(" + ')');
      }
   }

   // Uses the file stream's descriptor when there is one, otherwise reads the socket's through reflection.
   public FileDescriptor getFileDescriptor() {
      // A FileInputStream exposes its descriptor directly; if getFD fails, the method returns
      // null.
      if(this.input.stream instanceof FileInputStream) {
         FileInputStream fileStream = (FileInputStream)this.input.stream;

         try {
            return fileStream.getFD();
         } catch (IOException e) {
            return null;
         }
      } else {
         try {
            // The socket's descriptor can only be reached through Socket's private impl field and
            // SocketImpl's protected getFileDescriptor, so both need setAccessible.
            Field implField = Socket.class.getDeclaredField("impl");
            implField.setAccessible(true);
            SocketImpl impl = (SocketImpl)implField.get(this.socket);
            Method getter = SocketImpl.class.getDeclaredMethod("getFileDescriptor");
            getter.setAccessible(true);
            return (FileDescriptor)getter.invoke(impl);
         } catch (ReflectiveOperationException | InaccessibleObjectException e) {
            return null;
         }
      }
   }

   @Override
   public int readInto(byte[] buffer, int offset, int length, int marker) throws IOException {
      try {
         return this.input.read(buffer, offset, length, 995408637);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "us.av(" + ')');
      }
   }

   @Override
   public void writeFrom(byte[] buffer, int offset, int length, byte marker) throws IOException {
      try {
         OutputBuffer.write(this.out, buffer, offset, length, -1015262460);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "us.ae(" + ')');
      }
   }

   protected void closeNow() {
      // All five close variants end in the same closeAll call. The byte passed makes no
      // difference.
      this.closeAll((byte)87);
   }

   protected void closeSoon() {
      this.closeAll((byte)54);
   }

   protected void closeLater() {
      this.closeAll((byte)127);
   }

   protected void shutdownNow() {
      this.closeAll((byte)123);
   }

   protected void shutdownQuiet() {
      this.closeAll((byte)85);
   }

   /**
    * hasBits, isSet and test below all make the same call as canWrite: whether count bytes can be
    * read from the input buffer.
    */
   @Override
   public boolean hasBits(int count) throws IOException {
      return this.input.isAvailable(count, 848332809);
   }

   @Override
   public boolean isSet(int count) throws IOException {
      return this.input.isAvailable(count, -1620251545);
   }

   /**
    * readVarInt, readBits, readShort and readUnsigned each read through ByteUtil.readByte, so all
    * four return the same kind of value.
    */
   @Override
   public int readVarInt() throws IOException {
      return ByteUtil.readByte(this.input, 2106938245);
   }

   @Override
   public int available() throws IOException {
      return this.input.available(-1162038614);
   }

   @Override
   public boolean test(int count) throws IOException {
      return this.input.isAvailable(count, -612313293);
   }

   @Override
   public int readBits(byte marker) throws IOException {
      try {
         return ByteUtil.readByte(this.input, 716328797);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "us.ag(" + ')');
      }
   }

   @Override
   public int readShort() throws IOException {
      return ByteUtil.readByte(this.input, 2048673420);
   }

   @Override
   public void closeAll(byte marker) {
      try {
         // The order is output, then socket, then input; the socket's IOException is swallowed so
         // that the input buffer is still closed afterwards.
         this.out.close(-1587216147);

         try {
            this.socket.close();
         } catch (IOException e) {
            ;
         }

         this.input.close(1704002799);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "us.ah(" + ')');
      }
   }

   @Override
   public void shutdown() {
      // Same close sequence as closeAll, but runtime exceptions are not wrapped.
      this.out.close(-1674507372);

      try {
         this.socket.close();
      } catch (IOException e) {
         ;
      }

      this.input.close(1774435445);
   }

   /**
    * readFully, read and readBytes all forward to the same input read, so whether a call fills the
    * whole range depends on ByteUtil.read.
    */
   @Override
   public int readFully(byte[] buffer, int offset, int length) throws IOException {
      return this.input.read(buffer, offset, length, 307545898);
   }

   @Override
   public int read(byte[] buffer, int offset, int length) throws IOException {
      return this.input.read(buffer, offset, length, -1266836073);
   }

   @Override
   public int readBytes(byte[] buffer, int offset, int length) throws IOException {
      return this.input.read(buffer, offset, length, -1621997275);
   }

   @Override
   public void writeBuffer(byte[] buffer, int offset, int length) throws IOException {
      OutputBuffer.write(this.out, buffer, offset, length, -1244732966);
   }

   public static void forceClose(SocketConnection connection) {
      try {
         // A null connection fails here with a NullPointerException.
         if(connection == null) {
            connection.readVarInt();
         }

         connection.closeAll((byte)101);
      } catch (Throwable e) {
         // sneakyThrow never returns; the throw keyword only tells the compiler that the method
         // ends here.
         throw sneakyThrow(e);
      }
   }

   public SocketConnection(Socket socket, int inputCapacity, int outputCapacity) throws IOException {
      this.socket = socket;
      // A blocking read that waits longer than 30 seconds fails with SocketTimeoutException.
      this.socket.setSoTimeout(30000);
      // Turns off Nagle's algorithm, so small writes are sent at once instead of being held to
      // coalesce.
      this.socket.setTcpNoDelay(true);
      // Requests 64 KiB kernel receive and send buffers; the operating system may choose other
      // sizes.
      this.socket.setReceiveBufferSize(65536);
      this.socket.setSendBufferSize(65536);
      // inputCapacity and outputCapacity are passed to the two wrappers built around the socket's
      // streams.
      this.input = new ByteUtil(this.socket.getInputStream(), inputCapacity);
      this.out = new OutputBuffer(this.socket.getOutputStream(), outputCapacity);
   }

   @Override
   public void close() {
      // Same close order as closeAll; a failing socket close is ignored so the input is still
      // closed.
      this.out.close(1892996442);

      try {
         this.socket.close();
      } catch (IOException e) {
         ;
      }

      this.input.close(1346297877);
   }

   @Override
   public int readUnsigned() throws IOException {
      return ByteUtil.readByte(this.input, 1662814417);
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
