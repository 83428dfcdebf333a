/*
 * Pairs a display name with a key that Scene.normalizeName derives from it when the token is
 * built. Equality, hashing and ordering all depend on the key alone, while toString and the name
 * getters return the name. Two tokens with different names but the same key are therefore equal,
 * hash alike and compare as 0. A null key is a legal state: null keys equal each other, hash to 0
 * and sort after every non-null key. Several methods repeat these checks under other names, some
 * with an int that is ignored or that makes them throw IllegalStateException for one particular
 * value.
 */
package unnamed;

/**
 * Comparable is used raw, so compareTo accepts any object and fails in the cast when the object is
 * not a Token.
 */
public class Token implements Comparable {
   /**
    * Returned by toString and the name getters; it plays no part in equality or ordering.
    */
   String name;
   // derived from name by Scene.normalizeName
   String key;

   static final int initialCapacity = 16;

   public String getKey() {
      return this.key;
   }

   public static int hashOf(Token token) {
      // Gives the same value as hashCode, including 0 for a null key.
      return token.key == null ? 0 : token.key.hashCode();
   }

   public int computeHash() {
      return this.key == null ? 0 : this.key.hashCode();
   }

   public Token(String name, ClientContext2 context) {
      this.name = name;
      // No method of this class reassigns key after construction, which keeps the hash stable
      // while a token sits in a hash set or map.
      this.key = Scene.normalizeName(name, context, -1634835002);
   }

   public boolean hasKey() {
      return null != this.key;
   }

   public String keyValue(int code) {
      try {
         return this.key;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "aax.ag(" + ')');
      }
   }

   public boolean isKeySet() {
      return null != this.key;
   }

   public int compareKeys(Token other) {
      if (null == this.key) {
         // Null keys sort last: a null key against "a" gives 1, two null keys give 0, and "a"
         // against a null key gives -1.
         return null == other.key ? 0 : 1;
      } else {
         return other.key == null ? -1 : this.key.compareTo(other.key);
      }
   }

   @Override
   public int hashCode() {
      try {
         return this.key == null ? 0 : this.key.hashCode();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "aax.hashCode(" + ')');
      }
   }

   @Override
   public String toString() {
      try {
         // Returns the name, not the key, so two equal tokens can print differently.
         return this.getNameAt(611146485);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "aax.toString(" + ')');
      }
   }

   public int compareChecked(Token other, int check) {
      try {
         if (null == this.key) {
            // With check 1245302684, any comparison that involves a null key throws; compareTo and
            // compareObject pass other values, so for them null keys sort last as in compareKeys.
            if (check == 1245302684) {
               throw new IllegalStateException();
            }

            if (null == other.key) {
               if (check == 1245302684) {
                  throw new IllegalStateException();
               }

               return 0;
            } else {
               return 1;
            }
         } else if (other.key == null) {
            if (check == 1245302684) {
               throw new IllegalStateException();
            } else {
               return -1;
            }
         } else {
            // When both keys are present this is plain String.compareTo, so "abc" against "abd"
            // gives -1.
            return this.key.compareTo(other.key);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "aax.av(" + ')');
      }
   }

   @Override
   public int compareTo(Object object) {
      try {
         return this.compareChecked((Token) object, -52146469);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "aax.compareTo(" + ')');
      }
   }

   public static int compareNames(Token first, Token second) {
      if (null == first.key) {
         return null == second.key ? 0 : 1;
      } else {
         return second.key == null ? -1 : first.key.compareTo(second.key);
      }
   }

   public String getName() {
      return this.name;
   }

   public static boolean isKeyDefined(Token token, int check) {
      if (token == null) {
         token.hasKeyFlag(check);
      }

      try {
         boolean defined = null != token.key;
         if (defined) {
            // A present key with any check other than 1004146027 raises IllegalStateException; an
            // absent key returns false whatever the check is.
            if (check != 1004146027) {
               throw new IllegalStateException();
            }

            defined = true;
         }

         return defined;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "aax.az(" + ')');
      }
   }

   public boolean matchesKey(Object other) {
      // Gives the same result as equals, without the error wrapping.
      if (other instanceof Token) {
         Token token = (Token)other;
         if (null == this.key) {
            return null == token.key;
         } else if (token.key == null) {
            return false;
         } else if (this.hashCode() != token.hashCode()) {
            return false;
         } else {
            return this.key.equals(token.key);
         }
      } else {
         return false;
      }
   }

   public boolean matchesName(Object other) {
      if (other instanceof Token) {
         Token token = (Token)other;
         if (null == this.key) {
            return null == token.key;
         } else if (token.key == null) {
            return false;
         } else if (this.hashCode() != token.hashCode()) {
            return false;
         } else {
            return this.key.equals(token.key);
         }
      } else {
         return false;
      }
   }

   public int keyHashCode() {
      return this.key == null ? 0 : this.key.hashCode();
   }

   public String describe() {
      return this.getNameAt(-698622201);
   }

   /**
    * Passes a check value other than 1245302684, so a null key sorts last here instead of
    * throwing.
    */
   public int compareObject(Object other) {
      return this.compareChecked((Token) other, 1735911889);
   }

   public String getRawName() {
      return this.name;
   }

   public String getNameText() {
      return this.name;
   }

   public boolean isKeyPresent() {
      return null != this.key;
   }

   public String getPlainName() {
      return this.name;
   }

   public String getNameAt(int code) {
      try {
         return this.name;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "aax.ak(" + ')');
      }
   }

   public String getKeyText() {
      return this.key;
   }

   public String getKeyRaw() {
      return this.key;
   }

   @Override
   public boolean equals(Object other) {
      try {
         if (other instanceof Token) {
            Token token = (Token)other;
            if (null == this.key) {
               return null == token.key;
            }

            if (token.key == null) {
               return false;
            }

            // Cheap early reject: different hash codes prove the keys differ, while equal hash
            // codes still need the full string comparison.
            if (this.hashCode() != token.hashCode()) {
               return false;
            }

            return this.key.equals(token.key);
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "aax.equals(" + ')');
      }
   }

   public boolean hasKeyAssigned() {
      return null != this.key;
   }

   public String getLabel() {
      return this.name;
   }

   public Token(String name) {
      this.name = name;
      // Uses ClientContext2.defaultContext, so the key matches the one from the other constructor
      // only when that constructor is given the same context.
      this.key = Scene.normalizeName(name, ClientContext2.defaultContext, -1868246413);
   }

   public boolean keyExists() {
      return null != this.key;
   }

   public boolean matchesOther(Object other) {
      if (other instanceof Token) {
         Token token = (Token)other;
         if (null == this.key) {
            return null == token.key;
         } else if (token.key == null) {
            return false;
         } else if (this.hashCode() != token.hashCode()) {
            return false;
         } else {
            return this.key.equals(token.key);
         }
      } else {
         return false;
      }
   }

   public boolean hasKeyFlag(int check) {
      try {
         // Same check rule as isKeyDefined, applied to this token.
         boolean defined = null != this.key;
         if (defined) {
            if (check != 1004146027) {
               throw new IllegalStateException();
            }

            defined = true;
         }

         return defined;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "aax.az(" + ')');
      }
   }
}
