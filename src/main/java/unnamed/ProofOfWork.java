/*
 * Checks hash-based proof of work: a label and a long nonce are joined as the label followed by
 * the nonce in hex, hashed with SHA-256, and the count of leading zero bits in the hash is
 * compared with a required minimum. The constructor creates one MessageDigest through makeDigest
 * and keeps it in the digest field. Each hashing method resets that shared digest and then reuses
 * it, so calls on one instance must not overlap across threads. The counting helpers add whole
 * zero bytes and stop at the first byte that is not zero.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ProofOfWork implements ChallengeSolver {
   /**
    * Shared by every hashing call on this instance and reset at the start of each one, so input
    * from an earlier call never reaches the next hash.
    */
   final MessageDigest digest;
   final static String ALGORITHM = "SHA-256";

   /**
    * Adds 8 for each all-zero byte and stops after the first non-zero byte: 00 00 1F gives 8 + 8 +
    * 3 = 19, an empty array gives 0 and an all-zero 32-byte hash gives 256.
    */
   static int leadingZeroBits(byte[] bytes) {
      int total = 0;

      for (byte value : bytes) {
         int zeros = byteZeros(value);
         total += zeros;
         if (zeros != 8) {
            break;
         }
      }

      return total;
   }

   /**
    * The result counts bits, not bytes, and is found the same way as in leadingZeroBits; the
    * difficulty checks compare against this count.
    */
   static int leadingZeroBytes(byte[] bytes) {
      int total = 0;

      for (byte value : bytes) {
         int zeros = byteZeros(value);
         total += zeros;
         if (zeros != 8) {
            break;
         }
      }

      return total;
   }

   // counts the leading zero bits of a single byte
   static int byteZeros(byte b) {
      // Zero is handled first because the shift loop below would never find a set top bit in it
      // and would not end.
      if (b == 0) {
         return 8;
      } else {
         int count = 0;
         // Masking with 255 turns the signed byte into 0..255, so a negative byte has its top bit
         // set and gives 0. For 0x0F the loop passes 15, 30, 60 and 120 and stops at 240, which
         // has bit 128 set, giving 4.
         for (int bits = b & 255; (bits & 128) == 0; bits <<= 1) {
            count++;
         }

         return count;
      }
   }

   boolean meetsDifficulty(int difficulty, String label, long nonce) {
      byte[] hash = this.computeHashBytes(label, nonce);
      // Difficulty is counted in leading zero bits: a hash starting 00 00 0F meets difficulty 20
      // (8 + 8 + 4) but not 21.
      return leadingZeroBytes(hash) >= difficulty;
   }

   // SHA-256 of the input followed by the nonce in hex
   byte[] computeHashBytes(String label, long nonce) {
      StringBuilder builder = new StringBuilder();
      // Long.toHexString writes lowercase hex without padding and writes a negative value as its
      // 16-digit two's complement, so label "abc" with nonce 255 hashes "abcff" and with nonce -1
      // hashes "abc" followed by sixteen f's.
      builder.append(label).append(Long.toHexString(nonce));
      this.digest.reset();

      try {
         this.digest.update(builder.toString().getBytes("UTF-8"));
      } catch (UnsupportedEncodingException e) {
         // Every Java platform must support UTF-8, so this handler is not reached in practice.
         e.printStackTrace();
      }

      // digest() finishes the hash, returns a new 32-byte array and resets the digest again.
      return this.digest.digest();
   }

   static int zeroBitPrefix(byte[] bytes) {
      int total = 0;

      for (byte value : bytes) {
         int zeros = byteZeros(value);
         total += zeros;
         if (zeros != 8) {
            break;
         }
      }

      return total;
   }

   boolean meetsThreshold(int minLeadingZeroBytes, String challenge, long nonce) {
      byte[] hash = this.computeHashBytes(challenge, nonce);
      return leadingZeroBytes(hash) >= minLeadingZeroBytes;
   }

   static int byteZeroBits(byte b) {
      if (b == 0) {
         return 8;
      } else {
         int count = 0;
         for (int bits = b & 255; (bits & 128) == 0; bits <<= 1) {
            count++;
         }

         return count;
      }
   }

   static int countZeroBits(byte[] bytes) {
      int total = 0;

      for (byte value : bytes) {
         int zeros = byteZeros(value);
         total += zeros;
         if (zeros != 8) {
            break;
         }
      }

      return total;
   }

   public static boolean verify(ProofOfWork pow, int n, String input, long salt) {
      if (pow == null) {
         pow.newSha256Digest();
      }

      // Hashes with the given instance's digest and needs at least n leading zero bits.
      byte[] hash = pow.computeHashBytes(input, salt);
      return leadingZeroBytes(hash) >= n;
   }

   static int zeroPrefixLength(byte[] bytes) {
      int total = 0;

      for (byte value : bytes) {
         int zeros = byteZeros(value);
         total += zeros;
         if (zeros != 8) {
            break;
         }
      }

      return total;
   }

   static int countLeadingZeroBits(byte[] bytes) {
      int total = 0;

      for (byte value : bytes) {
         int zeros = byteZeros(value);
         total += zeros;
         if (zeros != 8) {
            break;
         }
      }

      return total;
   }

   static int byteLeadingZeros(byte b) {
      if (b == 0) {
         return 8;
      } else {
         int count = 0;
         for (int bits = b & 255; (bits & 128) == 0; bits <<= 1) {
            count++;
         }

         return count;
      }
   }

   MessageDigest createSha256() {
      try {
         return MessageDigest.getInstance("SHA-256");
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
         return null;
      }
   }

   boolean satisfies(int minZeroBytes, String input, long nonce) {
      byte[] hash = this.computeHashBytes(input, nonce);
      return leadingZeroBytes(hash) >= minZeroBytes;
   }

   MessageDigest newSha256Digest() {
      try {
         return MessageDigest.getInstance("SHA-256");
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
         return null;
      }
   }

   byte[] computeDigest(String input, long nonce) {
      StringBuilder builder = new StringBuilder();
      builder.append(input).append(Long.toHexString(nonce));
      this.digest.reset();

      try {
         this.digest.update(builder.toString().getBytes("UTF-8"));
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }

      return this.digest.digest();
   }

   /**
    * The argument is not read; the only state set here is the digest.
    */
   ProofOfWork(ScriptHandle arguments) {
      this.digest = this.makeDigest();
   }

   public static byte[] computeHashFor(ProofOfWork pow, String input, long salt) {
      if (pow == null) {
         pow.newSha256Digest();
      }

      StringBuilder builder = new StringBuilder();
      builder.append(input).append(Long.toHexString(salt));
      pow.digest.reset();

      try {
         pow.digest.update(builder.toString().getBytes("UTF-8"));
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }

      return pow.digest.digest();
   }

   byte[] hashValue(String input, long nonce) {
      StringBuilder builder = new StringBuilder();
      builder.append(input).append(Long.toHexString(nonce));
      this.digest.reset();

      try {
         this.digest.update(builder.toString().getBytes("UTF-8"));
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }

      return this.digest.digest();
   }

   public static byte[] hashOrFallback(ProofOfWork pow, String input, long nonce) {
      if (pow == null) {
         return pow.hashValue(input, nonce);
      } else {
         StringBuilder builder = new StringBuilder();
         builder.append(input).append(Long.toHexString(nonce));
         pow.digest.reset();

         try {
            pow.digest.update(builder.toString().getBytes("UTF-8"));
         } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
         }

         return pow.digest.digest();
      }
   }

   /**
    * Each call returns a new SHA-256 instance; on NoSuchAlgorithmException it prints the trace and
    * returns null.
    */
   MessageDigest makeDigest() {
      try {
         return MessageDigest.getInstance("SHA-256");
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
         return null;
      }
   }
}
