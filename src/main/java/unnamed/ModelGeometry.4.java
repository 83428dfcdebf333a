package unnamed;
import net.runelite.api.ModelData;

public class ModelGeometry extends ModelBase implements ModelData {
   static final int FACE_BACKFACE = -1;
   static final int FACE_NO_COLLISION = -2;
   int[] auxValues;
   // Marks vertices of the first model that matched during a normal merge
   static int[] firstVertexMarks = new int[10000];
   int[] vertexLabels;
   static int mergeCounter;
   static int[] sharedTable;
   public int[] boneIds;
   static final int FACE_REMOVED_DUPLICATE = -3;
   int maxY;
   int faceCount;
   int[] faceA;
   int[] faceB;
   int[] faceC;
   byte[] faceSymmetries;
   public float[] vertexX;
   byte[] faceAlphaValues;
   int[][] vertexBones;
   short[] skinA;
   Position[] frameOverrides;
   int minX;
   public int[] vertexColorsC;
   Position[] vertexNormals;
   public short ambient;
   int vertexCount = 0;
   int[][] vertexBoneWeights;
   int maxX;
   public float[] vertexZ;
   public float[] vertexY;
   boolean boundsComputed;
   short[] faceColors;
   // Marks vertices of the second model that matched during a normal merge
   static int[] secondVertexMarks = new int[10000];
   int[][] auxGroups;
   public int[] faceColorIndices;
   int maxZ;
   int minZ;

   @Override
   public ModelGeometry cloneVertices() {
      // Gives this model its own position arrays, so later moves do not change other holders of
      // the old arrays. It returns this model itself, not a new one. All other arrays stay shared.
      this.vertexX = (float[]) this.vertexX.clone();
      this.vertexY = (float[]) this.vertexY.clone();
      this.vertexZ = (float[]) this.vertexZ.clone();
      return this;
   }

   public static ModelGeometry load(Archive archive, int group, int file) {
      byte[] data = archive.getFile(group, file, 584982574);
      // Returns null when the archive has no data for this group and file.
      return data == null?null:new ModelGeometry(data);
   }

   public static ModelGeometry loadModel(Archive archive, int group, int file) {
      byte[] data = archive.getFile(group, file, 584982574);
      return data == null?null:new ModelGeometry(data);
   }

   public static ModelGeometry fromArchive(Archive archive, int group, int file) {
      byte[] data = archive.getFile(group, file, 584982574);
      return data == null?null:new ModelGeometry(data);
   }

   @Override
   public ModelGeometry rotateY180Ccw() {
      // Rotates in place and returns this model, not a copy.
      ModelRotation.rotateY180(this);
      return this;
   }

   public Position[] getVertexNormals() {
      return this.vertexNormals;
   }

   public static ModelGeometry tryLoad(Archive archive, int group, int file) {
      byte[] data = archive.getFile(group, file, 584982574);
      return data == null?null:new ModelGeometry(data);
   }

   /**
    * Finds vertices of model1 that, after subtracting the offset, sit at the same integer position
    * as a vertex of model2. It sums their normals into frameOverrides on both models and may flag
    * faces fully made of shared vertices.
    */
   static void mergeSharedNormals(final ModelGeometry model1, final ModelGeometry model2, final int offsetX, final int offsetY, final int offsetZ, final boolean hideShared) {
      // Bounds and vertex normals must be computed before the loop, because it reads model2's
      // min/max fields and both models' vertexNormals.
      model1.computeBounds();
      model1.computeVertexNormals();
      model2.computeBounds();
      model2.computeVertexNormals();
      // Each merge takes a new counter value, so marks left by earlier merges no longer equal it
      // and the shared static mark arrays never need clearing. Merges must not run at the same
      // time, since they share these arrays.
      ++ModelGeometry.mergeCounter;
      int matches = 0;
      final float[] model2X = model2.vertexX;
      final int model2Count = model2.vertexCount;

      for (int index1 = 0; index1 < model1.vertexCount; ++index1) {
         final Position normal1 = model1.vertexNormals[index1];
         if (normal1.count * 2097477823 != 0) {
            final int y = (int) model1.vertexY[index1] - offsetY;
            // A model1 vertex, shifted by the offset into model2's space, is only compared when it
            // lies within model2's bounds. Y is tested only against maxY.
            if (y <= model2.maxY) {
               int x = (int) model1.vertexX[index1] - offsetX;
               if (x >= model2.minX && x <= model2.maxX) {
                  int z = (int) model1.vertexZ[index1] - offsetZ;
                  if (z >= model2.minZ && z <= model2.maxZ) {

                     for (int index2 = 0; index2 < model2Count; ++index2) {
                        final Position normal2 = model2.vertexNormals[index2];
                        // Positions are compared as truncated ints, so 10.7 and 10.2 both match
                        // 10. Every vertex of model2 is scanned, so one model1 vertex can match,
                        // and add into, several model2 vertices.
                        if (x == (int) model2X[index2] && z == (int) model2.vertexZ[index2] && y == (int) model2.vertexY[index2] && normal2.count * 2097477823 != 0) {
                           if (model1.frameOverrides == null) {
                              model1.frameOverrides = new Position[model1.vertexCount];
                           }

                           if (model2.frameOverrides == null) {
                              model2.frameOverrides = new Position[model2Count];
                           }

                           Position merged1 = model1.frameOverrides[index1];
                           if (merged1 == null) {
                              merged1 = model1.frameOverrides[index1] = new Position(normal1);
                           }

                           Position merged2 = model2.frameOverrides[index2];
                           if (merged2 == null) {
                              merged2 = model2.frameOverrides[index2] = new Position(normal2);
                           }

                           // Each side's override starts as a copy of its own normal and then
                           // gains the other model's original normal. Example: sizes 3 and 5 give
                           // 8 on both sides after one match. Further matches of the same vertex
                           // keep adding.
                           merged1.size += normal2.size * 1;
                           merged1.originX += normal2.originX * 1;
                           merged1.originY += normal2.originY * 1;
                           merged1.count += normal2.count * 1;
                           merged2.size += normal1.size * 1;
                           merged2.originX += normal1.originX * 1;
                           merged2.originY += normal1.originY * 1;
                           merged2.count += normal1.count * 1;
                           ++matches;
                           // Mark arrays hold 10000 entries, so vertex indices of either model
                           // must stay below that.
                           ModelGeometry.firstVertexMarks[index1] = ModelGeometry.mergeCounter;
                           ModelGeometry.secondVertexMarks[index2] = ModelGeometry.mergeCounter;
                        }
                     }
                  }
               }
            }
         }
      }

      // Faces are only flagged when hideShared is set and at least three vertex pairs matched. A
      // face needs all three corners marked by this merge.
      if (matches >= 3 && hideShared) {
         for (int face = 0; face < model1.faceCount; ++face) {
            if (ModelGeometry.firstVertexMarks[model1.faceA[face]] == ModelGeometry.mergeCounter && ModelGeometry.firstVertexMarks[model1.faceB[face]] == ModelGeometry.mergeCounter && ModelGeometry.firstVertexMarks[model1.faceC[face]] == ModelGeometry.mergeCounter) {
               if (model1.faceSymmetries == null) {
                  model1.faceSymmetries = new byte[model1.faceCount];
               }

               // Flagged faces get 2. The array is created on first use, so faces never flagged
               // stay 0.
               model1.faceSymmetries[face] = 2;
            }
         }

         for (int face = 0; face < model2.faceCount; ++face) {
            if (ModelGeometry.secondVertexMarks[model2.faceA[face]] == ModelGeometry.mergeCounter && ModelGeometry.secondVertexMarks[model2.faceB[face]] == ModelGeometry.mergeCounter && ModelGeometry.secondVertexMarks[model2.faceC[face]] == ModelGeometry.mergeCounter) {
               if (model2.faceSymmetries == null) {
                  model2.faceSymmetries = new byte[model2.faceCount];
               }

               model2.faceSymmetries[face] = 2;
            }
         }
      }

   }

   public void resetCache() {
      this.clearCachedData();
   }

   @Override
   public ModelData2 light() {
      return this.light(64, 768, -50, -10, -50);
   }

   @Override
   public byte[] getFaceTransparencies() {
      return this.faceAlphaValues;
   }

   public void cacheNormals() {
      Position[] normals = this.getVertexNormals();
      Position[] computedNormals = this.getFaceNormals();
      // Fills the per-vertex arrays only once: it runs when normals exist and faceColorIndices is
      // still null.
      if (normals != null && this.faceColorIndices == null) {
         int vertexCount = this.getVerticesCount();
         this.faceColorIndices = new int[vertexCount];
         this.boneIds = new int[vertexCount];
         this.vertexColorsC = new int[vertexCount];

         for (int i = 0; i < vertexCount; ++i) {
            Position vertexNormal;
            // A face normal at the same index wins over the vertex normal. The face-normal array
            // must have at least vertexCount entries. Indices with neither normal keep 0 in all
            // three arrays.
            if (computedNormals != null && (vertexNormal = computedNormals[i]) != null) {
               this.faceColorIndices[i] = vertexNormal.getSize();
               this.boneIds[i] = vertexNormal.getOriginX();
               this.vertexColorsC[i] = vertexNormal.getOriginY();
            } else if ((vertexNormal = normals[i]) != null) {
               this.faceColorIndices[i] = vertexNormal.getSize();
               this.boneIds[i] = vertexNormal.getOriginX();
               this.vertexColorsC[i] = vertexNormal.getOriginY();
            }
         }
      }
   }

   /**
    * Same matching, summing and face flagging as mergeSharedNormals, with the same count tests.
    */
   static void mergeVertexNormals(final ModelGeometry model1, final ModelGeometry model2, final int offsetX, final int offsetY, final int offsetZ, final boolean hideShared) {
      model1.computeBounds();
      model1.computeVertexNormals();
      model2.computeBounds();
      model2.computeVertexNormals();
      ++ModelGeometry.mergeCounter;
      int matches = 0;
      final float[] model2X = model2.vertexX;
      final int model2Count = model2.vertexCount;

      for (int index1 = 0; index1 < model1.vertexCount; ++index1) {
         final Position normal1 = model1.vertexNormals[index1];
         if (normal1.count * 2097477823 != 0) {
            final int y = (int) model1.vertexY[index1] - offsetY;
            if (y <= model2.maxY) {
               int x = (int) model1.vertexX[index1] - offsetX;
               if (x >= model2.minX && x <= model2.maxX) {
                  int z = (int) model1.vertexZ[index1] - offsetZ;
                  if (z >= model2.minZ && z <= model2.maxZ) {

                     for (int index2 = 0; index2 < model2Count; ++index2) {
                        final Position normal2 = model2.vertexNormals[index2];
                        if (x == (int) model2X[index2] && z == (int) model2.vertexZ[index2] && y == (int) model2.vertexY[index2] && normal2.count * 2097477823 != 0) {
                           if (model1.frameOverrides == null) {
                              model1.frameOverrides = new Position[model1.vertexCount];
                           }

                           if (model2.frameOverrides == null) {
                              model2.frameOverrides = new Position[model2Count];
                           }

                           Position merged1 = model1.frameOverrides[index1];
                           if (merged1 == null) {
                              merged1 = model1.frameOverrides[index1] = new Position(normal1);
                           }

                           Position merged2 = model2.frameOverrides[index2];
                           if (merged2 == null) {
                              merged2 = model2.frameOverrides[index2] = new Position(normal2);
                           }

                           merged1.size += normal2.size * 1;
                           merged1.originX += normal2.originX * 1;
                           merged1.originY += normal2.originY * 1;
                           merged1.count += normal2.count * 1;
                           merged2.size += normal1.size * 1;
                           merged2.originX += normal1.originX * 1;
                           merged2.originY += normal1.originY * 1;
                           merged2.count += normal1.count * 1;
                           ++matches;
                           ModelGeometry.firstVertexMarks[index1] = ModelGeometry.mergeCounter;
                           ModelGeometry.secondVertexMarks[index2] = ModelGeometry.mergeCounter;
                        }
                     }
                  }
               }
            }
         }
      }

      if (matches >= 3 && hideShared) {
         for (int face = 0; face < model1.faceCount; ++face) {
            if (ModelGeometry.firstVertexMarks[model1.faceA[face]] == ModelGeometry.mergeCounter && ModelGeometry.firstVertexMarks[model1.faceB[face]] == ModelGeometry.mergeCounter && ModelGeometry.firstVertexMarks[model1.faceC[face]] == ModelGeometry.mergeCounter) {
               if (model1.faceSymmetries == null) {
                  model1.faceSymmetries = new byte[model1.faceCount];
               }

               model1.faceSymmetries[face] = 2;
            }
         }

         for (int face = 0; face < model2.faceCount; ++face) {
            if (ModelGeometry.secondVertexMarks[model2.faceA[face]] == ModelGeometry.mergeCounter && ModelGeometry.secondVertexMarks[model2.faceB[face]] == ModelGeometry.mergeCounter && ModelGeometry.secondVertexMarks[model2.faceC[face]] == ModelGeometry.mergeCounter) {
               if (model2.faceSymmetries == null) {
                  model2.faceSymmetries = new byte[model2.faceCount];
               }

               model2.faceSymmetries[face] = 2;
            }
         }
      }

   }

   // Returns the index of a vertex at the same position as the other model's vertex, adding it if missing
   final int findOrAddVertex(ModelGeometry other, int index) {
      int found = -1;
      int x = (int) other.vertexX[index];
      int y = (int) other.vertexY[index];
      int z = (int) other.vertexZ[index];
      // Returns the first vertex at the same truncated position. When none matches, the vertex is
      // appended, so the arrays need room past vertexCount.
      for (int i = 0; i < this.vertexCount; ++i) {
         if (x == (int) this.vertexX[i] && y == (int) this.vertexY[i] && z == (int) this.vertexZ[i]) {
            found = i;
            break;
         }
      }
      if (found == -1) {
         this.vertexX[this.vertexCount] = (float) x;
         this.vertexY[this.vertexCount] = (float) y;
         this.vertexZ[this.vertexCount] = (float) z;
         // If the other model has labels or bones, this model's arrays must exist too, or the copy
         // throws.
         if (other.vertexLabels != null) {
            this.vertexLabels[this.vertexCount] = other.vertexLabels[index];
         }
         if (other.vertexBones != null) {
            // The inner bone arrays are shared by reference, not copied, so later edits show in
            // both models.
            this.vertexBones[this.vertexCount] = other.vertexBones[index];
            this.vertexBoneWeights[this.vertexCount] = other.vertexBoneWeights[index];
         }
         // vertexCount grows only when a vertex is appended, so the returned index is always below
         // the new count.
         found = this.vertexCount++;
      }
      return found;
   }

   public short[] getSkinA() {
      return this.skinA;
   }

   @Override
   public float[] getVerticesY() {
      return this.vertexY;
   }

   public static void mergeModelNormals(ModelGeometry model1, ModelGeometry model2, int offsetX, int offsetY, int offsetZ, boolean hideShared) {
      mergeNormals(model1, model2, offsetX, offsetY, offsetZ, hideShared);
   }

   /**
    * Matches shared vertices and sums their normals like the other merges, but gates model1
    * vertices with a different count test.
    */
   static void mergeCoincidentNormals(final ModelGeometry model1, final ModelGeometry model2, final int offsetX, final int offsetY, final int offsetZ, final boolean hideShared) {
      model1.computeBounds();
      model1.computeVertexNormals();
      model2.computeBounds();
      model2.computeVertexNormals();
      ++ModelGeometry.mergeCounter;
      int matches = 0;
      final float[] model2X = model2.vertexX;
      final int model2Count = model2.vertexCount;

      for (int index1 = 0; index1 < model1.vertexCount; ++index1) {
         final Position normal1 = model1.vertexNormals[index1];
         if (normal1.count * 1999989338 != 0) {
            final int y = (int) model1.vertexY[index1] - offsetY;
            if (y <= model2.maxY) {
               int x = (int) model1.vertexX[index1] - offsetX;
               if (x >= model2.minX && x <= model2.maxX) {
                  int z = (int) model1.vertexZ[index1] - offsetZ;
                  if (z >= model2.minZ && z <= model2.maxZ) {

                     for (int index2 = 0; index2 < model2Count; ++index2) {
                        final Position normal2 = model2.vertexNormals[index2];
                        if (x == (int) model2X[index2] && z == (int) model2.vertexZ[index2] && y == (int) model2.vertexY[index2] && normal2.count * 2097477823 != 0) {
                           if (model1.frameOverrides == null) {
                              model1.frameOverrides = new Position[model1.vertexCount];
                           }

                           if (model2.frameOverrides == null) {
                              model2.frameOverrides = new Position[model2Count];
                           }

                           Position merged1 = model1.frameOverrides[index1];
                           if (merged1 == null) {
                              merged1 = model1.frameOverrides[index1] = new Position(normal1);
                           }

                           Position merged2 = model2.frameOverrides[index2];
                           if (merged2 == null) {
                              merged2 = model2.frameOverrides[index2] = new Position(normal2);
                           }

                           merged1.size += normal2.size * 1;
                           merged1.originX += normal2.originX * 1;
                           merged1.originY += normal2.originY * 1;
                           merged1.count += normal2.count * 1;
                           merged2.size += normal1.size * 1;
                           merged2.originX += normal1.originX * 1;
                           merged2.originY += normal1.originY * 1;
                           merged2.count += normal1.count * 1;
                           ++matches;
                           ModelGeometry.firstVertexMarks[index1] = ModelGeometry.mergeCounter;
                           ModelGeometry.secondVertexMarks[index2] = ModelGeometry.mergeCounter;
                        }
                     }
                  }
               }
            }
         }
      }

      if (matches >= 3 && hideShared) {
         for (int face = 0; face < model1.faceCount; ++face) {
            if (ModelGeometry.firstVertexMarks[model1.faceA[face]] == ModelGeometry.mergeCounter && ModelGeometry.firstVertexMarks[model1.faceB[face]] == ModelGeometry.mergeCounter && ModelGeometry.firstVertexMarks[model1.faceC[face]] == ModelGeometry.mergeCounter) {
               if (model1.faceSymmetries == null) {
                  model1.faceSymmetries = new byte[model1.faceCount];
               }

               model1.faceSymmetries[face] = 2;
            }
         }

         for (int face = 0; face < model2.faceCount; ++face) {
            if (ModelGeometry.secondVertexMarks[model2.faceA[face]] == ModelGeometry.mergeCounter && ModelGeometry.secondVertexMarks[model2.faceB[face]] == ModelGeometry.mergeCounter && ModelGeometry.secondVertexMarks[model2.faceC[face]] == ModelGeometry.mergeCounter) {
               if (model2.faceSymmetries == null) {
                  model2.faceSymmetries = new byte[model2.faceCount];
               }

               model2.faceSymmetries[face] = 2;
            }
         }
      }

   }

   /**
    * Matches shared vertices and sums their normals like the other merges, but gates model2
    * vertices with a different count test.
    */
   static void mergeMatchingNormals(final ModelGeometry model1, final ModelGeometry model2, final int offsetX, final int offsetY, final int offsetZ, final boolean hideShared) {
      model1.computeBounds();
      model1.computeVertexNormals();
      model2.computeBounds();
      model2.computeVertexNormals();
      ++ModelGeometry.mergeCounter;
      int matches = 0;
      final float[] model2X = model2.vertexX;
      final int model2Count = model2.vertexCount;

      for (int index1 = 0; index1 < model1.vertexCount; ++index1) {
         final Position normal1 = model1.vertexNormals[index1];
         if (normal1.count * 2097477823 != 0) {
            final int y = (int) model1.vertexY[index1] - offsetY;
            if (y <= model2.maxY) {
               int x = (int) model1.vertexX[index1] - offsetX;
               if (x >= model2.minX && x <= model2.maxX) {
                  int z = (int) model1.vertexZ[index1] - offsetZ;
                  if (z >= model2.minZ && z <= model2.maxZ) {

                     for (int index2 = 0; index2 < model2Count; ++index2) {
                        final Position normal2 = model2.vertexNormals[index2];
                        if (x == (int) model2X[index2] && z == (int) model2.vertexZ[index2] && y == (int) model2.vertexY[index2] && normal2.count * 534733872 != 0) {
                           if (model1.frameOverrides == null) {
                              model1.frameOverrides = new Position[model1.vertexCount];
                           }

                           if (model2.frameOverrides == null) {
                              model2.frameOverrides = new Position[model2Count];
                           }

                           Position merged1 = model1.frameOverrides[index1];
                           if (merged1 == null) {
                              merged1 = model1.frameOverrides[index1] = new Position(normal1);
                           }

                           Position merged2 = model2.frameOverrides[index2];
                           if (merged2 == null) {
                              merged2 = model2.frameOverrides[index2] = new Position(normal2);
                           }

                           merged1.size += normal2.size * 1;
                           merged1.originX += normal2.originX * 1;
                           merged1.originY += normal2.originY * 1;
                           merged1.count += normal2.count * 1;
                           merged2.size += normal1.size * 1;
                           merged2.originX += normal1.originX * 1;
                           merged2.originY += normal1.originY * 1;
                           merged2.count += normal1.count * 1;
                           ++matches;
                           ModelGeometry.firstVertexMarks[index1] = ModelGeometry.mergeCounter;
                           ModelGeometry.secondVertexMarks[index2] = ModelGeometry.mergeCounter;
                        }
                     }
                  }
               }
            }
         }
      }

      if (matches >= 3 && hideShared) {
         for (int face = 0; face < model1.faceCount; ++face) {
            if (ModelGeometry.firstVertexMarks[model1.faceA[face]] == ModelGeometry.mergeCounter && ModelGeometry.firstVertexMarks[model1.faceB[face]] == ModelGeometry.mergeCounter && ModelGeometry.firstVertexMarks[model1.faceC[face]] == ModelGeometry.mergeCounter) {
               if (model1.faceSymmetries == null) {
                  model1.faceSymmetries = new byte[model1.faceCount];
               }

               model1.faceSymmetries[face] = 2;
            }
         }

         for (int face = 0; face < model2.faceCount; ++face) {
            if (ModelGeometry.secondVertexMarks[model2.faceA[face]] == ModelGeometry.mergeCounter && ModelGeometry.secondVertexMarks[model2.faceB[face]] == ModelGeometry.mergeCounter && ModelGeometry.secondVertexMarks[model2.faceC[face]] == ModelGeometry.mergeCounter) {
               if (model2.faceSymmetries == null) {
                  model2.faceSymmetries = new byte[model2.faceCount];
               }

               model2.faceSymmetries[face] = 2;
            }
         }
      }

   }

   // Limits the value to the range 2..126
   static final int clamp(int value) {
      // Example: 0 gives 2, 200 gives 126, and 50 stays 50.
      if (value < 2) {
         value = 2;
      } else if (value > 126) {
         value = 126;
      }
      return value;
   }

   public void negateXZ() {
      for (int i = 0; i < this.vertexCount; ++i) {
         // The value is truncated to an int before it is negated, so 3.7 becomes -3.0 and any
         // fraction is lost.
         this.vertexX[i] = (float) (-(int) this.vertexX[i]);
         this.vertexZ[i] = (float) (-(int) this.vertexZ[i]);
      }

      // Positions changed, so cached data is cleared afterwards.
      this.clearCachedData();
   }
}
