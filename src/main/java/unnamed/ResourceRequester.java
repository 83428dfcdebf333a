/*
 * Keeps file requests in hash tables, sends them over one ByteStream, and rebuilds each reply into
 * a buffer that is checked with CRC32 and handed to the request's RenderContext. Requests enter
 * through enqueue or addRequest, which drop duplicates by hash and can promote a waiting prefetch
 * to urgent. Each call of process, processNetwork or processNetworkFallback sends up to 200
 * outstanding requests of each kind and then reads up to 100 pieces, keeping a partly read header
 * or payload in fields between calls. The start methods, reset and attachStream swap in a new
 * stream, clear that partial state and move sent but unanswered requests back to waiting so they
 * are sent again. The master index reply is kept whole and read by notifyResource, which looks up
 * an 8-byte entry for each listener registered through submitRequest and its siblings.
 */
package unnamed;

import java.io.IOException;
import java.util.zip.CRC32;

/**
 * Fetches grouped files over one ByteStream. A file is keyed by file + (group << 16), so group
 * 3, file 7 gives 196615. Urgent requests wait in activeTable and are moved to urgentTable once
 * sent. Prefetch requests wait in pendingTable and requestQueue and are moved to preloadTable once
 * sent. Replies arrive one at a time: an 8-byte header, then the payload in 512-byte blocks, with
 * a one-byte marker in front of every block after the first.
 */
public class ResourceRequester {

    static final int TIMEOUT_LIMIT = 200000000;
    static final int BLOCK_SIZE = 512;

    static final int READ_CHUNK_LIMIT = 1;

    /**
     * Same values as the first byte of the status message that sendRequestType, writePriorityTo,
     * writeRequestType and writeFlag send: 2 when urgent is true and 3 otherwise. Those methods
     * use the literals, not these constants.
     */
    static final int PRIORITY_URGENT = 2;
    static final int PRIORITY_PREFETCH = 3;

    /**
     * Changed by a fixed step each time a finished file fails its CRC32 check, and set back to 0
     * after a file passes. It is public, so outside code can read it and react to repeated bad
     * data.
     */
    public int errorCount = 0;
    /**
     * Changed by a fixed step whenever a read or write on stream throws IOException and the stream
     * is dropped. It is set back to 0 together with errorCount after a file passes its check.
     */
    public int ioErrorCount = 0;
    /**
     * The single connection, with null meaning offline. The writers return early on null, and
     * process returns false while work is pending, so queued requests stay put until a start
     * method sets a new stream.
     */
    ByteStream stream;
    /**
     * Urgent requests not yet sent, keyed by hash. process takes them in whatever order
     * NodeHashTable.first returns, because urgent requests have no separate queue.
     */
    NodeHashTable activeTable;
    /**
     * Number of requests waiting in activeTable, meaningful only as 715787267 * urgentCount.
     * Additions use -= 287965525 and sending uses the opposite step, so keep those pairs matched
     * when editing.
     */
    int urgentCount;
    /**
     * Urgent requests already sent and awaiting their reply. Incoming replies are matched here
     * before preloadTable, so an urgent request wins over a prefetch for the same hash.
     */
    NodeHashTable urgentTable;
    /**
     * Count of urgentTable entries, read as 1335283987 * readyCount. The urgent send loop stops
     * once it reads 200 or more.
     */
    int readyCount;
    /**
     * Order in which waiting prefetches are sent. process polls it, while pendingTable holds the
     * same requests for lookup by hash.
     */
    RequestQueue requestQueue;
    /**
     * Prefetches not yet sent, keyed by hash. Used for duplicate checks, for promotion to urgent,
     * and by the drop methods.
     */
    NodeHashTable pendingTable;
    /**
     * Waiting prefetch count, read as 975366691 * pendingCount. The prefetch send loop ends when
     * it reads 0.
     */
    int pendingCount;
    /**
     * Prefetches already sent and awaiting their reply. A reply is matched here only when
     * urgentTable has no entry for its key.
     */
    NodeHashTable preloadTable;
    /**
     * Prefetches in flight, read as 1376027999 * preloadCount and capped at 200 by the send loop.
     */
    int preloadCount;
    /**
     * Collects the 8-byte reply header, or the single marker byte before a later block, across
     * calls, because the stream may hold fewer bytes than wanted. Its offset is advanced by count
     * * 228932457 and read as -661977895 * offset.
     */
    Buffer2 headerBuffer;
    /**
     * Request whose reply is being read now. When it is null, the next read goes to an 8-byte
     * header.
     */
    ResourceRequest current;
    /**
     * Receives the current reply. Its first 5 bytes are written locally from the header, and the
     * rest comes from the stream until offset reaches data.length - current.flags; the last
     * current.flags bytes are left as spare room.
     */
    Buffer2 payload;
    /**
     * Position inside the current 512-byte block, read as 891644197 * blockProgress. A reading of
     * 0 means a marker byte is due next, and 512 ends the block.
     */
    int blockProgress;
    /**
     * True when current was found in urgentTable and false when it came from preloadTable. It
     * picks which in-flight count to lower and is passed on to storeFile.
     */
    boolean urgentFlag;
    /**
     * 0 means bytes are used as received. Any other value is XORed into every received header and
     * payload byte, and the start methods announce it on a new stream as a type-4 message.
     */
    byte xorKey;
    /**
     * Last clock reading, stored multiplied by -1605864468055158199L and read back by multiplying
     * with 4393259994206568441L.
     */
    long lastTick;
    /**
     * Time accumulated with no bytes received. A read that finds bytes resets it, and once it
     * reads above 30000 the stream is dropped through the IOException path.
     */
    int idleTicks = 0;
    /**
     * One checksum object reused for every non-index file. It is reset before each update, so
     * results from different files never mix.
     */
    CRC32 crc;
    /**
     * The whole master index reply, including its 5-byte prefix. It stays null until that reply
     * arrives, which is why submitRequest and its siblings queue a fetch and park the listener
     * instead of reading it.
     */
    Buffer2 masterIndex;
    /**
     * One parked listener per index from 0 to 255, waiting for the master index. Parking an index
     * of 256 or more throws ArrayIndexOutOfBoundsException.
     */
    RenderContext[] listeners;
    /**
     * Upper bound for non-prefetch indices, read as -1929794127 * maxPriority. It is lowered when
     * a non-discardable prefetch registers a smaller index.
     */
    int maxPriority;
    /**
     * Lower bound for non-discardable prefetch indices, read as -599935343 * minPriority. It is
     * raised when a non-prefetch registers a larger index.
     */
    int minPriority;

    /**
     * Static form of reset(stream, urgent, flag): replaces the connection, clears partial reply
     * state and moves unanswered requests back to waiting.
     */
    public static void attachStream(ResourceRequester requester, ByteStream stream, boolean urgent, byte flag) {
        if (requester == null) {
            requester.reset(stream, urgent, flag);
        }

        try {
            // Any prior stream is closed first. closeAll failures are swallowed, so the field
            // still ends up null before the new stream is stored.
            if (requester.stream != null) {
                if (flag != 20)
                    throw new IllegalStateException();

                try {
                    requester.stream.closeAll((byte) 0x45);
                } catch (Exception e) {
                }

                requester.stream = null;
            }

            requester.stream = stream;
            // Tells the new stream whether this session is urgent (type 2) or not (type 3) before
            // any request goes out.
            requester.sendRequestType(urgent, (byte) 0x36);
            // A half-read reply from the old stream cannot continue on the new one, so the header
            // position, current reply, payload and block position are all cleared before any read.
            requester.headerBuffer.offset = 0;
            requester.current = null;
            requester.payload = null;
            requester.blockProgress = 0;

            // Drains urgentTable back into activeTable. The counter steps are the opposites of
            // those process applies when sending, so these requests count as waiting again and the
            // send loop resends them.
            while (true) {
                ResourceRequest req = (ResourceRequest) NodeHashTable.first(requester.urgentTable);
                if (req == null) {
                    break;
                }

                requester.activeTable.putNode(req, req.hash);
                requester.urgentCount -= 287965525;
                requester.readyCount -= -430333669;
            }

            if (flag != 20)
                throw new IllegalStateException();

            // Same for sent prefetches: each is passed to GameState.detach with requestQueue and
            // put back in pendingTable, and the in-flight count moves back to the waiting count.
            while (true) {
                ResourceRequest req2 = (ResourceRequest) NodeHashTable.first(requester.preloadTable);
                if (null == req2) {
                    break;
                }

                GameState.detach(requester.requestQueue, req2);
                requester.pendingTable.putNode(req2, req2.hash);
                requester.pendingCount -= 1120791157;
                requester.preloadCount -= -1155197281;
            }

            // With a key set, a 4-byte type-4 message carrying the key goes out first. If that
            // write fails, the stream is closed and nulled here, and later writers see null and
            // return.
            if (requester.xorKey != 0) {
                if (flag != 20)
                    throw new IllegalStateException();

                try {
                    Buffer2 buf = new Buffer2(4);
                    Buffer2.writeByteSeeded(buf, 4, -270527307);
                    Buffer2.writeByteSeeded(buf, requester.xorKey, -144581512);
                    buf.writeIntKeyed(0, -359964370);
                    requester.stream.writeFrom(buf.data, 0, 4, (byte) 0xC3);
                } catch (IOException e1) {
                    try {
                        requester.stream.closeAll((byte) 0x0C);
                    } catch (Exception e2) {
                    }

                    requester.ioErrorCount -= 460550043;
                    requester.stream = null;
                }
            }

            // Restarts the idle timer so time spent offline does not count toward the 30000 limit.
            // lastTick is stored in its multiplied form.
            requester.idleTicks = 0;
            requester.lastTick = ClockUtil.nextTime((short) 0x86) * -1605864468055158199L;
        } catch (RuntimeException e) {
            // Runtime failures are rethrown wrapped, with a tag naming this method.
            throw ErrorWrapper.wrap(e, "uu.az(" + ')');
        }
    }

    /**
     * Reads one index's entry from masterIndex and passes it to context; the same rule as
     * notifyResource and notifyBlock. masterIndex must already be set.
     */
    void processBlockHeader(RenderContext context, int index) {
        // Entries sit 8 bytes apart after the 5-byte prefix that process writes at the start of
        // every payload, so index 2 starts at 8*2+5 = 21.
        int start = 8 * index + 5;

        int dataA = 0;
        int dataB = 0;
        // An index whose entry would run past the end of the index keeps both values at 0, which
        // is then handled like an empty entry.
        if (start <= masterIndex.data.length - 8) {
            masterIndex.offset = start * 228932457;
            dataA = Buffer2.readKeyedByte(masterIndex, (byte) 0xCB);
            dataB = Buffer2.readKeyedByte(masterIndex, (byte) 0xF5);
        }

        // An empty entry is accepted only for prefetch contexts, which get resetBuffers. Any other
        // context gets a RuntimeException.
        if (dataA == 0 && 0 == dataB) {
            if (context.prefetch) {
                context.resetBuffers((byte) 0x68);
                return;
            }

            throw new RuntimeException("");
        }

        // dataA and dataB are passed in the order they were read from the entry.
        context.prepareFile(dataA, dataB, -1401827433);
    }

    /**
     * Static progress query for the reply in progress; same result as getCurrentProgress.
     */
    public static int computeProgress(ResourceRequester requester, int group, int file) {
        if (requester == null) {
            requester.closeStream();
        }

        // Progress exists only for the reply being read now. No reply, or a reply for another key,
        // gives 0.
        if (requester.current != null && requester.current.hash == file + (group << 16)) {
            // The divisor data.length - current.flags is the full expected reply size, prefix
            // included. The added 1 sets the result apart from the 0 returned for files not in
            // progress.
            return 1 + requester.payload.offset * -1111302165 / (requester.payload.data.length - requester.current.flags);
        }

        return 0;
    }

    /**
     * One pumping step of the connection. It returns true when there is nothing left to do this
     * call and false when the stream is missing or has just been dropped.
     */
    public boolean process(int guard) {
        try {
            // Measures time since the last call: the stored lastTick is decoded through its
            // multiplier, then replaced by now in multiplied form.
            long now = ClockUtil.nextTime((short) 0x86);
            int elapsed = (int) (now - 4393259994206568441L * lastTick);
            lastTick = now * -1605864468055158199L;
            // Caps one gap at 200, so a single long pause of, say, 5000 units between calls adds
            // only 200 to idleTicks instead of timing out at once.
            if (elapsed > 200) {
                if (guard == 607611431)
                    throw new IllegalStateException();

                elapsed = 200;
            }
            idleTicks += -1817489975 * elapsed;

            // With all four counts at 0 there is nothing to send or receive, so this returns true
            // even when stream is null.
            if (preloadCount * 1376027999 == 0) {
                if (guard == 607611431)
                    throw new IllegalStateException();
                if (0 == readyCount * 1335283987) {
                    if (guard == 607611431)
                        throw new IllegalStateException();
                    if (0 == pendingCount * 975366691 && 0 == 715787267 * urgentCount) {
                        return true;
                    }
                }
            }

            // Work is pending but there is no connection. false tells the caller to reconnect
            // through a start method, and queued requests are kept.
            if (null == stream) {
                if (guard == 607611431)
                    throw new IllegalStateException();
                return false;
            }

            try {
                // More than 30000 accumulated units without a received byte counts as a broken
                // connection and goes to the IOException handler below, which closes the stream.
                if (-1116447623 * idleTicks > 30000) {
                    if (guard == 607611431)
                        throw new IllegalStateException();
                    throw new IOException();
                }

                // Sends waiting urgent requests while fewer than 200 urgent replies are
                // outstanding. Each goes as a 4-byte buffer starting with type byte 1, followed by
                // the hash through writeInt, and is then put in urgentTable.
                while (readyCount * 1335283987 < 200 && 715787267 * urgentCount > 0) {
                    if (guard == 607611431)
                        throw new IllegalStateException();
                    ResourceRequest req = (ResourceRequest) NodeHashTable.first(activeTable);

                    Buffer2 buf = new Buffer2(4);
                    Buffer2.writeByteSeeded(buf, 1, 1594799150);
                    buf.writeInt((int) req.hash, -865758860);
                    stream.writeFrom(buf.data, 0, 4, (byte) 0xC7);
                    urgentTable.putNode(req, req.hash);
                    // These steps are the opposites of the ones addRequest and enqueue use, so the
                    // request leaves the waiting count and joins the in-flight count.
                    urgentCount -= -287965525;
                    readyCount -= 430333669;
                }

                // Sends waiting prefetches in requestQueue order, up to 200 in flight, using type
                // byte 0. unlink4 and putNode take the request out of the waiting state and into
                // preloadTable.
                while (1376027999 * preloadCount < 200) {
                    if (guard == 607611431)
                        throw new IllegalStateException();
                    if (975366691 * pendingCount <= 0) {
                        break;
                    }

                    if (guard == 607611431)
                        throw new IllegalStateException();
                    ResourceRequest req = (ResourceRequest) requestQueue.poll();

                    Buffer2 buf = new Buffer2(4);
                    Buffer2.writeByteSeeded(buf, 0, -1579195848);
                    buf.writeInt((int) req.hash, 393699457);
                    stream.writeFrom(buf.data, 0, 4, (byte) 0xF0);
                    req.unlink4();
                    preloadTable.putNode(req, req.hash);
                    pendingCount -= -1120791157;
                    preloadCount -= 1155197281;
                }

                // Limits the work of one call to 100 reads. Anything still unread is picked up on
                // the next call.
                for (int i = 0; i < 100; i++) {
                    if (guard == 607611431)
                        throw new IllegalStateException();
                    // The result of readBits is used as the number of bytes ready: negative means
                    // the stream failed, and 0 means there is nothing to read yet.
                    int avail = stream.readBits((byte) 0x88);
                    if (avail < 0) {
                        if (guard == 607611431)
                            throw new IllegalStateException();
                        throw new IOException();
                    }

                    if (avail == 0) {
                        if (guard == 607611431)
                            throw new IllegalStateException();
                        return true;
                    }

                    // Any received byte restarts the idle timeout.
                    idleTicks = 0;
                    int want = 0;
                    // want picks the next piece to read: 8 header bytes when no reply is active, 1
                    // marker byte at the start of a later block, or 0 to read payload.
                    if (null == current) {
                        want = 8;
                    } else if (891644197 * blockProgress == 0) {
                        if (guard == 607611431)
                            throw new IllegalStateException();
                        want = 1;
                    }

                    if (want > 0) {
                        if (guard == 607611431)
                            throw new IllegalStateException();
                        // Asks only for the bytes still missing from headerBuffer, capped by what
                        // is ready. For example, with 3 header bytes already held and 10 ready,
                        // count is 8 - 3 = 5.
                        int count = want - -661977895 * headerBuffer.offset;
                        if (count > avail) {
                            if (guard == 607611431)
                                throw new IllegalStateException();
                            count = avail;
                        }

                        stream.readInto(headerBuffer.data, -661977895 * headerBuffer.offset, count, 551980226);

                        // Undoes the key in place, byte by byte, over just the bytes read in this
                        // pass.
                        if (xorKey != 0) {
                            if (guard == 607611431)
                                throw new IllegalStateException();
                            for (int j = 0; j < count; j++) {
                                if (guard == 607611431)
                                    throw new IllegalStateException();
                                headerBuffer.data[j + headerBuffer.offset * -661977895] ^= xorKey;
                            }
                        }

                        headerBuffer.offset += 228932457 * count;
                        // A header or marker that is still incomplete ends this call. The bytes
                        // already held stay in headerBuffer for the next call.
                        if (headerBuffer.offset * -661977895 < want) {
                            if (guard == 607611431)
                                throw new IllegalStateException();
                            return true;
                        }

                        // A full header: group, file, hdrB and extra are read in that order from
                        // the start of headerBuffer.
                        if (current == null) {
                            if (guard == 607611431)
                                throw new IllegalStateException();
                            headerBuffer.offset = 0;
                            int group = Buffer2.readVarInt(headerBuffer, (byte) 0x34);
                            int file = headerBuffer.readUnsignedShort(1356722622);
                            int hdrB = Buffer2.readVarInt(headerBuffer, (byte) 0x11);
                            int extra = Buffer2.readKeyedByte(headerBuffer, (byte) 0xBB);

                            long key = (group << 16) + file;
                            // urgentTable is searched first, so when one key is in flight both as
                            // urgent and as prefetch, the reply completes the urgent request.
                            ResourceRequest req = (ResourceRequest) NodeHashTable.lookup(urgentTable, key);
                            urgentFlag = true;
                            if (req == null) {
                                if (guard == 607611431)
                                    throw new IllegalStateException();
                                req = (ResourceRequest) NodeHashTable.lookup(preloadTable, key);
                                urgentFlag = false;
                            }
                            // A reply that no in-flight request asked for leaves the stream out of
                            // step. The IOException drops the connection, and the next start
                            // clears the state.
                            if (null == req) {
                                if (guard == 607611431)
                                    throw new IllegalStateException();
                                throw new IOException();
                            }

                            // An hdrB of 0 means a 5-byte prefix; any other value means 9. Only 5
                            // bytes are written here, so with a 9-byte prefix the other 4 come
                            // from the stream. Example: hdrB 0, extra 1000, flags 2 gives a
                            // 1007-byte buffer, 1005 expected bytes, 1000 of them read.
                            int hdrSize = hdrB == 0 ? 5 : 9;
                            current = req;
                            payload = new Buffer2(current.flags + (hdrSize + extra));
                            Buffer2.writeByteSeeded(payload, hdrB, 1748269954);
                            Buffer2.writeIntBigEndian(payload, extra, (byte) 0x76);
                            // A non-zero block position makes the next pass read payload rather
                            // than a marker.
                            blockProgress = -837528216;
                            // Clears the header position so the next marker byte lands at index 0,
                            // where the marker check reads it.
                            headerBuffer.offset = 0;
                        } else if (blockProgress * 891644197 == 0) {
                            if (guard == 607611431)
                                throw new IllegalStateException();
                            // A marker of 0xFF, which is -1 as a signed byte, starts the next
                            // block. Any other marker abandons the reply by clearing current.
                            if (-1 == headerBuffer.data[0]) {
                                if (guard == 607611431)
                                    throw new IllegalStateException();
                                // A non-zero block position again, so payload reading resumes
                                // after the marker.
                                blockProgress = 969050797;
                                headerBuffer.offset = 0;
                            } else {
                                current = null;
                            }
                        }
                    } else {
                        // avail2 is the full expected reply size. chunk becomes the smallest of
                        // what remains in this block, what remains of the reply, and what is
                        // ready; with 500 of the block done, 300 left and 50 ready, chunk is 12.
                        int avail2 = payload.data.length - current.flags;
                        int chunk = 512 - blockProgress * 891644197;
                        if (chunk > avail2 - -661977895 * payload.offset) {
                            if (guard == 607611431)
                                throw new IllegalStateException();
                            chunk = avail2 - -661977895 * payload.offset;
                        }

                        if (chunk > avail) {
                            chunk = avail;
                        }
                        stream.readInto(payload.data, payload.offset * -661977895, chunk, 551980226);

                        if (0 != xorKey) {
                            if (guard == 607611431)
                                throw new IllegalStateException();
                            for (int j = 0; j < chunk; j++) {
                                if (guard == 607611431)
                                    throw new IllegalStateException();
                                payload.data[-661977895 * payload.offset + j] ^= xorKey;
                            }
                        }

                        payload.offset += chunk * 228932457;
                        blockProgress += chunk * 969050797;
                        // The reply is complete once offset reaches the expected size.
                        if (avail2 == -661977895 * payload.offset) {
                            if (guard == 607611431)
                                throw new IllegalStateException();
                            // group 255, file 255 is the master index
                            if (16711935L == current.hash) {
                                // The index is kept without a CRC check, and every parked listener
                                // is notified now that its entry can be read.
                                masterIndex = payload;
                                for (int j = 0; j < 256; j++) {
                                    RenderContext context = listeners[j];
                                    if (null != context) {
                                        if (guard == 607611431)
                                            throw new IllegalStateException();
                                        notifyResource(context, j, 841087548);
                                    }
                                }
                            } else {
                                // CRC32 covers the whole reply, including its 5- or 9-byte prefix,
                                // but not the spare current.flags bytes at the end.
                                crc.reset();
                                crc.update(payload.data, 0, avail2);
                                int checksum = (int) crc.getValue();

                                // On a mismatch the connection is dropped and a new key from 1 to
                                // 255 is picked; as a byte, values above 127 turn negative but
                                // never 0. The next start announces the key. The request stays in
                                // its table, so the reconnect sends it again.
                                if (-808180635 * current.length != checksum) {
                                    if (guard == 607611431)
                                        throw new IllegalStateException();

                                    try {
                                        stream.closeAll((byte) 0x5A);
                                    } catch (Exception e) {
                                    }

                                    errorCount -= 1692679193;
                                    stream = null;
                                    xorKey = (byte) (int) (Math.random() * 255.0 + 1.0);
                                    return false;
                                }

                                // A good file clears both error counters.
                                errorCount = 0;
                                ioErrorCount = 0;

                                RenderContext handler = current.handler;
                                // The handler gets the file number from the low 16 bits of the
                                // hash, plus a flag that is true when bits 16 to 23 are all set.
                                // For example, group 255 with file 3 gives hash 16711683 and true.
                                int fileId = (int) (current.hash & 0xffffL);
                                byte[] bytes = payload.data;
                                boolean z;
                                if ((current.hash & 0xff0000L) == 16711680L) {
                                    if (guard == 607611431)
                                        throw new IllegalStateException();
                                    z = true;
                                } else {
                                    z = false;
                                }

                                handler.storeFile(fileId, bytes, z, urgentFlag, (byte) 0xFB);
                            }

                            // removeFromList is called on the finished request, then the matching
                            // in-flight count is lowered by the step opposite to the one used when
                            // it was sent.
                            current.removeFromList();

                            if (urgentFlag) {
                                readyCount -= -430333669;
                            } else {
                                preloadCount -= -1155197281;
                            }

                            // With current cleared, the next pass reads a new 8-byte header.
                            blockProgress = 0;
                            current = null;
                            payload = null;
                        } else {
                            // The block is not full and the reply is not done, so the stream ran
                            // short. Stop here and resume next call.
                            if (512 != 891644197 * blockProgress)
                                return true;
                            if (guard == 607611431)
                                throw new IllegalStateException();
                            // A full block means the next byte is a marker.
                            blockProgress = 0;
                        }
                    }
                }

                return true;
            } catch (IOException e) {
                try {
                    stream.closeAll((byte) 0x74);
                } catch (Exception e1) {
                }

                ioErrorCount -= 460550043;
                stream = null;
                return false;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "uu.ak(" + ')');
        }
    }

    /**
     * Sends the 4-byte status message that marks the session as urgent or not. The urgent choice
     * is not stored anywhere.
     */
    public void sendRequestType(boolean urgent, byte flag) {
        try {
            // Without a connection there is nothing to tell, and nothing is remembered for a later
            // stream.
            if (null == stream) {
                return;
            }

            try {
                Buffer2 buf = new Buffer2(4);

                // Type 2 for urgent and 3 otherwise, followed by a zero int in the same 4-byte
                // message.
                int type;
                if (urgent) {
                    if (flag == 32)
                        throw new IllegalStateException();
                    type = 2;
                } else {
                    type = 3;
                }
                Buffer2.writeByteSeeded(buf, type, -1823358662);

                buf.writeInt(0, -464659522);
                stream.writeFrom(buf.data, 0, 4, (byte) 0xC9);
            } catch (IOException e) {
                try {
                    stream.closeAll((byte) 0x5B);
                } catch (Exception e1) {
                }

                ioErrorCount -= 460550043;
                stream = null;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "uu.ag(" + ')');
        }
    }

    /**
     * Static form of the status message: type 2 or 3, then zero. requester must not be null.
     */
    public static void writePriorityTo(ResourceRequester requester, boolean urgent) {
        if (null == requester.stream) {
            return;
        }

        try {
            Buffer2 buf = new Buffer2(4);
            Buffer2.writeByteSeeded(buf, urgent ? 2 : 3, 2008557247);
            buf.writeInt(0, 516706484);
            requester.stream.writeFrom(buf.data, 0, 4, (byte) 0x97);
        } catch (IOException e) {
            try {
                requester.stream.closeAll((byte) 0x0A);
            } catch (Exception e1) {
            }

            requester.ioErrorCount -= 460550043;
            requester.stream = null;
        }
    }

    public ResourceRequester() {
        // The waiting tables and the prefetch in-flight table get 4096 buckets, and the urgent
        // in-flight table only 32.
        activeTable = new NodeHashTable(4096);
        urgentCount = 0;
        urgentTable = new NodeHashTable(32);
        readyCount = 0;
        requestQueue = new RequestQueue();
        pendingTable = new NodeHashTable(4096);
        pendingCount = 0;
        preloadTable = new NodeHashTable(4096);
        preloadCount = 0;
        headerBuffer = new Buffer2(8);
        blockProgress = 0;
        crc = new CRC32();
        listeners = new RenderContext[256];
        // Both bounds start at fixed stored values. submitRequest and its siblings read them only
        // through their multipliers.
        maxPriority = 237950383;
        minPriority = -225757809;
        // No XOR key until a CRC failure picks one.
        xorKey = 0;
    }

    /**
     * Static form of queueUrgentRequest that fetches the index from ClientConfig.DEFAULT.
     * Registers a listener for index file and answers it from the master index.
     */
    public static void queueRequest(ResourceRequester requester, RenderContext context, int file, int i1) {
        if (requester == null) {
            requester.queueUrgentRequest(context, file, file);
            return;
        }

        try {
            // Prefetch and non-prefetch indices are kept apart. A non-discardable prefetch must be
            // above every non-prefetch index seen so far, and a non-prefetch must be below every
            // such prefetch. A discardable prefetch skips both checks.
            if (context.prefetch) {
                if (i1 == 314166794)
                    throw new IllegalStateException();
                if (!context.discardable) {
                    if (i1 == 314166794)
                        throw new IllegalStateException();
                    // Example: after a non-prefetch index 5, minPriority reads 5. A prefetch at 5
                    // then throws, while one at 6 lowers maxPriority to 6, after which a
                    // non-prefetch at 7 throws.
                    if (file <= -599935343 * requester.minPriority) {
                        if (i1 == 314166794)
                            throw new IllegalStateException();
                        throw new RuntimeException("");
                    }

                    if (file < requester.maxPriority * -1929794127) {
                        if (i1 == 314166794)
                            throw new IllegalStateException();
                        requester.maxPriority = file * 1045199697;
                    }
                }
            } else if (file >= requester.maxPriority * -1929794127) {
                if (i1 == 314166794)
                    return;
                throw new RuntimeException("");
            } else if (file > -599935343 * requester.minPriority) {
                requester.minPriority = file * 225757809;
            }

            // With the index loaded, the listener is answered at once. Otherwise the index is
            // fetched as urgent file 255 and the listener is parked; a repeated fetch is dropped
            // by the duplicate check in enqueue.
            if (requester.masterIndex != null) {
                if (i1 == 314166794)
                    throw new IllegalStateException();
                requester.notifyResource(context, file, 816684608);
            } else {
                // Passes a null handler. This is fine as long as the reply has hash 16711935,
                // because that reply is stored in masterIndex instead of being handed to
                // storeFile.
                requester.enqueue(null, ClientConfig.DEFAULT.fileIndex * 201272883, 255, 0, (byte) 0, true, 1041178105);
                requester.listeners[file] = context;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "uu.av(" + ')');
        }
    }

    /**
     * Non-zero only for the reply being read now. Same result as computeProgress, peekProgress and
     * getProgressFor.
     */
    int getCurrentProgress(int group, int file) {
        if (current != null && current.hash == file + (group << 16)) {
            return 1 + payload.offset * -1111302165 / (payload.data.length - current.flags);
        }
        return 0;
    }

    /**
     * Decodes one opcode's data from buf into def. The caller reads the opcode and calls this once
     * for each one.
     */
    public static void readConfigField(ObjectDefinition2 def, Buffer2 buf, int opcode) {
        if (def == null) {
            def.decodeInstance(buf, opcode);
        }
        // Opcodes not listed, such as 1 or 9, change nothing and read no bytes, so the caller's
        // position in buf depends on that.
        switch (opcode) {
            case 2:
                // Values are stored multiplied by fixed constants, so read them back only through
                // the matching multipliers.
                def.textureId = buf.readUnsignedShort(411465147) * -309017407;
                break;

            case 3:
                def.modelId = buf.readSwitchTypeAlt(Registry2.SHARED.backing, -1472651755) * 1735992481;
                break;

            case 4:
                def.scaleX = buf.readUnsignedShort(1492267744) * -659697323;
                break;

            case 5:
                def.scaleY = buf.readUnsignedShort(1106124246) * -1702092037;
                break;

            case 6:
                def.rotation = buf.readUnsignedShort(1461312211) * -1306026491;
                break;

            case 7:
                def.height = Buffer2.readVarInt(buf, (byte) 0xCB) * -1962181033;
                break;

            case 8:
                def.depth = Buffer2.readVarInt(buf, (byte) 0x0C) * 2145606675;
                break;

            case 10:
                // Opcode 10 carries no data; it only clears solid.
                def.solid = false;
                break;

            case 40: {
                // A count, then count pairs of unsigned shorts read in turn. With count 2, four
                // shorts are read: the 1st and 3rd go into retextureFrom, the 2nd and 4th into
                // recolorTo. The short cast turns values above 32767 negative.
                int count = Buffer2.readVarInt(buf, (byte) 0x35);
                def.retextureFrom = new short[count];
                def.recolorTo = new short[count];

                for (int i = 0; i < count; i++) {
                    def.retextureFrom[i] = (short) buf.readUnsignedShort(1636213708);
                    def.recolorTo[i] = (short) buf.readUnsignedShort(1179928085);
                }
                break;
            }

            case 41: {
                // Same layout as opcode 40, filling recolorFrom and retextureTo.
                int count = Buffer2.readVarInt(buf, (byte) 0x43);
                def.recolorFrom = new short[count];
                def.retextureTo = new short[count];

                for (int i = 0; i < count; i++) {
                    def.recolorFrom[i] = (short) buf.readUnsignedShort(1036144400);
                    def.retextureTo[i] = (short) buf.readUnsignedShort(1481606858);
                }
                break;
            }
        }
    }

    public void closeConnection(byte flag) {
        try {
            // closeAll errors are swallowed, so the field is nulled either way. The request tables
            // are left as they are.
            if (stream != null) {
                if (flag != 49)
                    throw new IllegalStateException();

                try {
                    stream.closeAll((byte) 0x60);
                } catch (Exception e) {
                }

                stream = null;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "uu.ar(" + ')');
        }
    }

    /**
     * Registers context for index file and answers it from the master index, fetching the index
     * first if needed; the same checks as queueRequest.
     */
    void submitRequest(RenderContext context, int file) {
        // Example: a prefetch index 10 lowers maxPriority to 10 if it was higher. A later
        // non-prefetch index of 10 or more then throws, and one of 3 raises minPriority to 3 if it
        // was lower.
        if (context.prefetch) {
            if (!context.discardable) {
                if (file <= -599935343 * minPriority) {
                    throw new RuntimeException("");
                }

                if (file < maxPriority * -1929794127) {
                    maxPriority = file * 1045199697;
                }
            }
        } else {
            if (file >= maxPriority * -1929794127) {
                throw new RuntimeException("");
            }

            if (file > -599935343 * minPriority) {
                minPriority = file * 225757809;
            }
        }

        // Parks the listener when the index is missing. process notifies every parked slot when
        // the index reply completes.
        if (masterIndex != null) {
            notifyResource(context, file, 971347203);
        } else {
            enqueue(null, ClientConfig.DEFAULT.fileIndex * 201272883, 255, 0, (byte) 0, true, 1041178105);
            listeners[file] = context;
        }
    }

    /**
     * Progress of the reply in progress, or 0 for any other key. The key parameter only gates the
     * throw branches.
     */
    int getProgressFor(int group, int file, int key) {
        try {
            // Key built the same way as in the tables, so it matches current.hash only for the
            // same group and file.
            long hash = file + (group << 16);
            if (current != null) {
                if (key != 2084810070)
                    throw new IllegalStateException();

                if (current.hash == hash) {
                    return 1 + payload.offset * -1111302165 / (payload.data.length - current.flags);
                }

                if (key != 2084810070)
                    throw new IllegalStateException();
            }
            return 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "uu.ay(" + ')');
        }
    }

    /**
     * Sums the chosen counts. With 3 urgent requests waiting and 5 in flight, urgent=true and
     * prefetch=false gives 8.
     */
    public int countPending(boolean urgent, boolean prefetch, int key) {
        try {
            int total = 0;
            if (urgent) {
                if (key != -1684678759)
                    throw new IllegalStateException();
                // urgent adds the waiting and the in-flight urgent requests; prefetch below adds
                // the in-flight and the waiting prefetches.
                total += urgentCount * 715787267 + 1335283987 * readyCount;
            }

            if (prefetch) {
                if (key != -1684678759)
                    throw new IllegalStateException();
                total += preloadCount * 1376027999 + pendingCount * 975366691;
            }
            return total;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "uu.as(" + ')');
        }
    }

    /**
     * Same pumping step as process without a guard parameter. It returns false when the stream is
     * missing or dropped, and true otherwise.
     */
    public boolean processNetwork() {
        long now = ClockUtil.nextTime((short) 0x86);
        int elapsed = (int) (now - 4393259994206568441L * lastTick);
        lastTick = now * -1605864468055158199L;
        if (elapsed > 200) {
            elapsed = 200;
        }
        idleTicks += -1817489975 * elapsed;

        // All four counts at 0 means idle, which counts as success even offline.
        if (preloadCount * 1376027999 == 0 && 0 == readyCount * 1335283987 && 0 == pendingCount * 975366691 && 0 == 715787267 * urgentCount) {
            return true;
        }

        if (null == stream) {
            return false;
        }

        try {
            // The idle limit applies only while work is pending, because the idle check above
            // returns first.
            if (-1116447623 * idleTicks > 30000) {
                throw new IOException();
            }

            // Urgent sends come before prefetch sends, so during each call urgent requests reach
            // the stream first.
            while (readyCount * 1335283987 < 200 && 715787267 * urgentCount > 0) {
                ResourceRequest req = (ResourceRequest) NodeHashTable.first(activeTable);

                Buffer2 buf = new Buffer2(4);
                Buffer2.writeByteSeeded(buf, 1, 890445056);
                buf.writeInt((int) req.hash, 1258160838);
                stream.writeFrom(buf.data, 0, 4, (byte) 0x96);
                urgentTable.putNode(req, req.hash);
                urgentCount -= -287965525;
                readyCount -= 430333669;
            }

            // Stops at 200 prefetches in flight or when none are waiting, whichever comes first.
            while (1376027999 * preloadCount < 200 && 975366691 * pendingCount > 0) {
                ResourceRequest req = (ResourceRequest) requestQueue.poll();

                Buffer2 buf = new Buffer2(4);
                Buffer2.writeByteSeeded(buf, 0, -629453223);
                buf.writeInt((int) req.hash, -128220630);
                stream.writeFrom(buf.data, 0, 4, (byte) 0xDA);
                req.unlink4();
                preloadTable.putNode(req, req.hash);
                pendingCount -= -1120791157;
                preloadCount -= 1155197281;
            }

            for (int i = 0; i < 100; i++) {
                // A negative count means the stream failed; it is turned into an IOException so
                // the handler below closes it.
                int avail = stream.readBits((byte) 0xA6);
                if (avail < 0) {
                    throw new IOException();
                }

                if (avail == 0) {
                    return true;
                }

                idleTicks = 0;
                int want = 0;
                if (null == current) {
                    want = 8;
                } else if (891644197 * blockProgress == 0) {
                    want = 1;
                }

                if (want > 0) {
                    // Tops up a partial header. If 6 header bytes are held, only 2 more are read
                    // even when 100 are ready.
                    int count = want - -661977895 * headerBuffer.offset;
                    if (count > avail) {
                        count = avail;
                    }

                    stream.readInto(headerBuffer.data, -661977895 * headerBuffer.offset, count, 551980226);

                    if (xorKey != 0) {
                        for (int j = 0; j < count; j++) {
                            headerBuffer.data[j + headerBuffer.offset * -661977895] ^= xorKey;
                        }
                    }

                    headerBuffer.offset += 228932457 * count;
                    // Incomplete header or marker: keep the bytes and finish on a later call.
                    if (headerBuffer.offset * -661977895 < want) {
                        return true;
                    }

                    if (current == null) {
                        headerBuffer.offset = 0;
                        int group = Buffer2.readVarInt(headerBuffer, (byte) 0xD9);
                        int file = headerBuffer.readUnsignedShort(903260344);
                        int hdrB = Buffer2.readVarInt(headerBuffer, (byte) 0x08);
                        int extra = Buffer2.readKeyedByte(headerBuffer, (byte) 0xC9);
                        long key = (group << 16) + file;
                        // Urgent match first. urgentFlag records which table held the request, for
                        // the count update and for storeFile.
                        ResourceRequest req = (ResourceRequest) NodeHashTable.lookup(urgentTable, key);
                        urgentFlag = true;
                        if (req == null) {
                            req = (ResourceRequest) NodeHashTable.lookup(preloadTable, key);
                            urgentFlag = false;
                        }

                        if (null == req) {
                            throw new IOException();
                        }

                        // Example: hdrB non-zero, extra 200 and flags 0 give a 209-byte buffer; 5
                        // bytes are written here and the remaining 204 are read from the stream.
                        int hdrSize = hdrB == 0 ? 5 : 9;
                        current = req;
                        payload = new Buffer2(current.flags + (hdrSize + extra));
                        Buffer2.writeByteSeeded(payload, hdrB, -1262097234);
                        Buffer2.writeIntBigEndian(payload, extra, (byte) 0x7E);
                        blockProgress = -837528216;
                        headerBuffer.offset = 0;
                    } else if (blockProgress * 891644197 == 0) {
                        // Only a 0xFF marker continues the reply; any other value clears current.
                        if (-1 == headerBuffer.data[0]) {
                            blockProgress = 969050797;
                            headerBuffer.offset = 0;
                        } else {
                            current = null;
                        }
                    }
                } else {
                    // The chunk never crosses a block boundary or the end of the reply, so each
                    // marker byte is read through headerBuffer, not into payload.
                    int avail2 = payload.data.length - current.flags;
                    int chunk = 512 - blockProgress * 891644197;
                    if (chunk > avail2 - -661977895 * payload.offset) {
                        chunk = avail2 - -661977895 * payload.offset;
                    }

                    if (chunk > avail) {
                        chunk = avail;
                    }

                    stream.readInto(payload.data, payload.offset * -661977895, chunk, 551980226);

                    if (0 != xorKey) {
                        for (int j = 0; j < chunk; j++) {
                            payload.data[-661977895 * payload.offset + j] ^= xorKey;
                        }
                    }

                    payload.offset += chunk * 228932457;
                    blockProgress += chunk * 969050797;

                    if (avail2 == -661977895 * payload.offset) {
                        // Master index reply: stored, then every parked listener is notified.
                        if (16711935L == current.hash) {
                            masterIndex = payload;
                            for (int j = 0; j < 256; j++) {
                                RenderContext context = listeners[j];
                                if (null != context) {
                                    notifyResource(context, j, -1347761861);
                                }
                            }
                        } else {
                            crc.reset();
                            crc.update(payload.data, 0, avail2);
                            int checksum = (int) crc.getValue();

                            // A CRC mismatch drops the connection, counts an error and picks a new
                            // non-zero key. The request stays in its in-flight table for the next
                            // start.
                            if (-808180635 * current.length != checksum) {
                                try {
                                    stream.closeAll((byte) 0x10);
                                } catch (Exception e) {
                                }

                                errorCount -= 1692679193;
                                stream = null;
                                xorKey = (byte) (int) (Math.random() * 255.0 + 1.0);
                                return false;
                            }

                            errorCount = 0;
                            ioErrorCount = 0;
                            // The handler receives the low 16 bits of the hash, the whole buffer
                            // including prefix and spare bytes, and whether bits 16 to 23 are all
                            // set.
                            current.handler.storeFile((int) (current.hash & 0xffffL), payload.data, (current.hash & 0xff0000L) == 16711680L, urgentFlag, (byte) 0xA9);
                        }

                        // Done with this request: it leaves its table and the in-flight count
                        // drops back.
                        current.removeFromList();

                        if (urgentFlag) {
                            readyCount -= -430333669;
                        } else {
                            preloadCount -= -1155197281;
                        }

                        blockProgress = 0;
                        current = null;
                        payload = null;
                    } else {
                        // A short block means the stream had no more bytes ready, so end the call
                        // and continue next time.
                        if (512 != 891644197 * blockProgress) {
                            return true;
                        }

                        // A full block: the next byte read is a marker.
                        blockProgress = 0;
                    }
                }
            }

            return true;
        } catch (IOException e) {
            try {
                stream.closeAll((byte) 0x10);
            } catch (Exception e1) {
            }

            ioErrorCount -= 460550043;
            stream = null;
            return false;
        }
    }

    /**
     * Same flow as processNetwork. It differs only in the step applied to errorCount on a CRC
     * failure and in the tags passed to the stream calls.
     */
    public boolean processNetworkFallback() {
        long now = ClockUtil.nextTime((short) 0x86);
        int elapsed = (int) (now - 4393259994206568441L * lastTick);
        lastTick = now * -1605864468055158199L;
        if (elapsed > 200) {
            elapsed = 200;
        }
        // Idle time grows by at most 200 per call, so reaching the 30000 limit takes at least 151
        // calls without received bytes.
        idleTicks += -1817489975 * elapsed;

        if (preloadCount * 1376027999 == 0 && 0 == readyCount * 1335283987 && 0 == pendingCount * 975366691 && 0 == 715787267 * urgentCount) {
            return true;
        }

        if (null == stream) {
            return false;
        }

        try {
            if (-1116447623 * idleTicks > 30000) {
                throw new IOException();
            }

            // Urgent requests are sent while fewer than 200 are in flight. Each moves from
            // activeTable to urgentTable.
            while (readyCount * 1335283987 < 200 && 715787267 * urgentCount > 0) {
                ResourceRequest req = (ResourceRequest) NodeHashTable.first(activeTable);

                Buffer2 buf = new Buffer2(4);
                Buffer2.writeByteSeeded(buf, 1, 1114324705);
                buf.writeInt((int) req.hash, -101723570);
                stream.writeFrom(buf.data, 0, 4, (byte) 0xC3);
                urgentTable.putNode(req, req.hash);
                urgentCount -= -287965525;
                readyCount -= 430333669;
            }

            // Prefetches are polled from requestQueue in order and moved to preloadTable.
            while (1376027999 * preloadCount < 200 && 975366691 * pendingCount > 0) {
                ResourceRequest req = (ResourceRequest) requestQueue.poll();

                Buffer2 buf = new Buffer2(4);
                Buffer2.writeByteSeeded(buf, 0, -2091117715);
                buf.writeInt((int) req.hash, 1282705647);
                stream.writeFrom(buf.data, 0, 4, (byte) 0xAF);
                req.unlink4();
                preloadTable.putNode(req, req.hash);
                pendingCount -= -1120791157;
                preloadCount -= 1155197281;
            }

            for (int i = 0; i < 100; i++) {
                // Up to 100 pieces per call; a 0 ends the call early with true.
                int avail = stream.readBits((byte) 0xA2);
                if (avail < 0) {
                    throw new IOException();
                }

                if (avail == 0) {
                    return true;
                }

                idleTicks = 0;

                int want = 0;
                if (null == current) {
                    want = 8;
                } else if (891644197 * blockProgress == 0) {
                    want = 1;
                }

                if (want > 0) {
                    // Only the missing header bytes are requested, capped by what is ready.
                    int count = want - -661977895 * headerBuffer.offset;
                    if (count > avail) {
                        count = avail;
                    }

                    stream.readInto(headerBuffer.data, -661977895 * headerBuffer.offset, count, 551980226);
                    if (xorKey != 0) {
                        for (int j = 0; j < count; j++) {
                            headerBuffer.data[j + headerBuffer.offset * -661977895] ^= xorKey;
                        }
                    }

                    headerBuffer.offset += 228932457 * count;
                    if (headerBuffer.offset * -661977895 < want) {
                        return true;
                    }

                    // New reply: parse the header and look up the matching in-flight request.
                    if (current == null) {
                        headerBuffer.offset = 0;
                        int group = Buffer2.readVarInt(headerBuffer, (byte) 0xF3);
                        int file = headerBuffer.readUnsignedShort(649784396);
                        int hdrB = Buffer2.readVarInt(headerBuffer, (byte) 0xF5);
                        int extra = Buffer2.readKeyedByte(headerBuffer, (byte) 0xE9);
                        long key = (group << 16) + file;
                        ResourceRequest req = (ResourceRequest) NodeHashTable.lookup(urgentTable, key);
                        urgentFlag = true;
                        if (req == null) {
                            req = (ResourceRequest) NodeHashTable.lookup(preloadTable, key);
                            urgentFlag = false;
                        }
                        // A reply with no matching request drops the connection through the
                        // handler below.
                        if (null == req) {
                            throw new IOException();
                        }

                        // The prefix is 5 bytes when hdrB is 0 and 9 otherwise; the buffer also
                        // holds extra and the spare current.flags bytes.
                        int hdrSize = hdrB == 0 ? 5 : 9;
                        current = req;
                        payload = new Buffer2(current.flags + (hdrSize + extra));
                        Buffer2.writeByteSeeded(payload, hdrB, 1241677953);
                        Buffer2.writeIntBigEndian(payload, extra, (byte) 0x52);
                        blockProgress = -837528216;
                        headerBuffer.offset = 0;
                    } else if (blockProgress * 891644197 == 0) {
                        // A 0xFF marker starts the next block; anything else clears current.
                        if (-1 == headerBuffer.data[0]) {
                            blockProgress = 969050797;
                            headerBuffer.offset = 0;
                        } else {
                            current = null;
                        }
                    }
                } else {
                    // Reads as much of the block and reply as is ready.
                    int avail2 = payload.data.length - current.flags;
                    int chunk = 512 - blockProgress * 891644197;
                    if (chunk > avail2 - -661977895 * payload.offset) {
                        chunk = avail2 - -661977895 * payload.offset;
                    }

                    if (chunk > avail) {
                        chunk = avail;
                    }

                    stream.readInto(payload.data, payload.offset * -661977895, chunk, 551980226);

                    if (0 != xorKey) {
                        for (int j = 0; j < chunk; j++) {
                            payload.data[-661977895 * payload.offset + j] ^= xorKey;
                        }
                    }

                    payload.offset += chunk * 228932457;
                    blockProgress += chunk * 969050797;

                    if (avail2 == -661977895 * payload.offset) {
                        // The master index is stored unchecked, and the listeners are notified.
                        if (16711935L == current.hash) {
                            masterIndex = payload;

                            for (int j = 0; j < 256; j++) {
                                RenderContext context = listeners[j];
                                if (null != context) {
                                    notifyResource(context, j, 460473738);
                                }
                            }
                        } else {
                            crc.reset();
                            crc.update(payload.data, 0, avail2);
                            int checksum = (int) crc.getValue();

                            // A CRC mismatch closes the stream and picks a new XOR key for the
                            // next connection.
                            if (-808180635 * current.length != checksum) {
                                try {
                                    stream.closeAll((byte) 0x8);
                                } catch (Exception e) {
                                }

                                errorCount -= 433597054;
                                stream = null;
                                xorKey = (byte) (int) (Math.random() * 255.0 + 1.0);
                                return false;
                            }

                            errorCount = 0;
                            ioErrorCount = 0;
                            // A passing file goes to its request's handler with the file number
                            // from the low 16 bits.
                            current.handler.storeFile((int) (current.hash & 0xffffL), payload.data, (current.hash & 0xff0000L) == 16711680L, urgentFlag, (byte) 0xF8);
                        }

                        // Removes the finished request and lowers its in-flight count by the step
                        // opposite to the send step.
                        current.removeFromList();
                        if (urgentFlag) {
                            readyCount -= -430333669;
                        } else {
                            preloadCount -= -1155197281;
                        }

                        blockProgress = 0;
                        current = null;
                        payload = null;
                    } else {
                        // A partial block ends the call until more bytes arrive.
                        if (512 != 891644197 * blockProgress)
                            return true;

                        blockProgress = 0;
                    }
                }
            }

            return true;
        } catch (IOException e) {
            try {
                stream.closeAll((byte) 0x3E);
            } catch (Exception e1) {
            }

            ioErrorCount -= 460550043;
            stream = null;
            return false;
        }
    }

    /**
     * Closes and drops the stream, ignoring closeAll errors. Requests in all tables are kept for
     * the next start method.
     */
    public void closeSocket() {
        if (stream != null) {
            try {
                stream.closeAll((byte) 0x5A);
            } catch (Exception e) {
            }

            stream = null;
        }
    }

    /**
     * Public entry to enqueue with a fixed key. It takes the same lock and applies the same
     * duplicate rules.
     */
    public void request(RenderContext context, int group, int file, int size, byte flag, boolean urgent) {
        enqueue(context, group, file, size, flag, urgent, 1041178105);
    }

    /**
     * Same 4-byte status message as sendRequestType: type 2 when urgent, 3 otherwise, then zero.
     */
    public void writeRequestType(boolean urgent) {
        if (null == stream) {
            return;
        }

        try {
            Buffer2 buf = new Buffer2(4);
            Buffer2.writeByteSeeded(buf, urgent ? 2 : 3, -1018517017);
            buf.writeInt(0, 1435629447);
            stream.writeFrom(buf.data, 0, 4, (byte) 0xC1);
        } catch (IOException e) {
            try {
                stream.closeAll((byte) 0x05);
            } catch (Exception e1) {
            }

            // Uses a different step on ioErrorCount than the other writers.
            ioErrorCount -= 464716917;
            stream = null;
        }
    }

    /**
     * Adds a request unless its hash is already known. It applies the same rules as enqueue but
     * without taking the lock.
     */
    void addRequest(RenderContext handler, int group, int file, int size, byte flag, boolean urgent) {
        long hash = file + (group << 16);

        // Already waiting or in flight as urgent: nothing to do, and this call's size and flag are
        // ignored.
        if (null != (ResourceRequest) NodeHashTable.lookup(activeTable, hash)) {
            return;
        }

        if (null != (ResourceRequest) NodeHashTable.lookup(urgentTable, hash)) {
            return;
        }

        // A waiting prefetch asked for again as urgent is promoted: unlinked, put in activeTable,
        // and the counts shifted. A second prefetch request leaves it as it is.
        ResourceRequest existing = (ResourceRequest) NodeHashTable.lookup(pendingTable, hash);
        if (null != existing) {
            if (urgent) {
                existing.unlink4();
                activeTable.putNode(existing, hash);
                pendingCount -= -1120791157;
                urgentCount -= 287965525;
            }

            return;
        }

        // A prefetch already in flight absorbs a new prefetch request. An urgent request falls
        // through and creates a second, urgent request for the same hash, and replies are matched
        // to urgentTable first.
        if (!urgent && null != (ResourceRequest) NodeHashTable.lookup(preloadTable, hash)) {
            return;
        }

        ResourceRequest req = new ResourceRequest();
        req.handler = handler;
        // size is stored in length, which process compares with the CRC32 of the finished reply.
        // flag sets how many spare bytes are allocated after the reply in the payload buffer.
        req.length = size * -1243615891;
        req.flags = flag;

        if (urgent) {
            activeTable.putNode(req, hash);
            urgentCount -= 287965525;
        } else {
            // A prefetch joins requestQueue, which sets the send order, and pendingTable, which
            // allows lookup by hash.
            requestQueue.add(req);
            pendingTable.putNode(req, hash);
            pendingCount -= 1120791157;
        }
    }

    /**
     * Attaches a new stream. It follows the same steps as start and reset: close the old one, send
     * the status message, clear the partial reply and move unanswered requests back to waiting.
     */
    public void startUrgent(ByteStream stream, boolean urgent) {
        if (this.stream != null) {
            try {
                this.stream.closeAll((byte) 0x47);
            } catch (Exception e) {
            }

            this.stream = null;
        }

        // The old stream is fully closed before this one is used, so two streams never share the
        // reply state.
        this.stream = stream;
        sendRequestType(urgent, (byte) 0xB5);
        // A reply that was half read on the old stream is abandoned here; its request goes back to
        // waiting just below and is requested again.
        headerBuffer.offset = 0;
        current = null;
        payload = null;
        blockProgress = 0;

        // Each urgent request still in urgentTable returns to activeTable, with counts moved back
        // by the opposite of the send steps.
        while (true) {
            ResourceRequest req = (ResourceRequest) NodeHashTable.first(urgentTable);
            if (req == null) {
                break;
            }

            activeTable.putNode(req, req.hash);
            urgentCount -= 287965525;
            readyCount -= -430333669;
        }

        // Each sent prefetch returns to pendingTable, with its in-flight count moved back to
        // waiting.
        while (true) {
            ResourceRequest req2 = (ResourceRequest) NodeHashTable.first(preloadTable);
            if (null == req2) {
                break;
            }

            GameState.detach(requestQueue, req2);
            pendingTable.putNode(req2, req2.hash);
            pendingCount -= 1120791157;
            preloadCount -= -1155197281;
        }

        // A non-zero key is announced as a type-4 message so later bytes, which are XORed on
        // receipt, line up.
        if (xorKey != 0) {
            try {
                Buffer2 buf = new Buffer2(4);
                Buffer2.writeByteSeeded(buf, 4, -782172980);
                Buffer2.writeByteSeeded(buf, xorKey, 1721560187);
                buf.writeIntKeyed(0, 144737707);
                this.stream.writeFrom(buf.data, 0, 4, (byte) 0xCF);
            } catch (IOException e) {
                try {
                    this.stream.closeAll((byte) 0x1D);
                } catch (Exception e1) {
                }

                ioErrorCount -= 460550043;
                this.stream = null;
            }
        }

        // Restarts the idle timer and the clock base so the 30000 limit counts only from now.
        idleTicks = 0;
        lastTick = ClockUtil.nextTime((short) 0x86) * -1605864468055158199L;
    }

    /**
     * Attaches a new stream; the same steps as startUrgent, apart from the tags passed to the
     * stream calls and the step on ioErrorCount if the key message fails.
     */
    public void startPrefetch(ByteStream stream, boolean urgent) {
        if (this.stream != null) {
            try {
                this.stream.closeAll((byte) 0x1F);
            } catch (Exception e) {
            }

            this.stream = null;
        }

        // The urgent choice is sent right away through sendRequestType; it is not kept for later.
        this.stream = stream;
        sendRequestType(urgent, (byte) 0xD0);
        headerBuffer.offset = 0;
        current = null;
        payload = null;
        blockProgress = 0;

        // Requests sent on the old stream go back to activeTable to be sent again.
        while (true) {
            ResourceRequest req = (ResourceRequest) NodeHashTable.first(urgentTable);
            if (req == null) {
                break;
            }

            activeTable.putNode(req, req.hash);
            urgentCount -= 287965525;
            readyCount -= -430333669;
        }

        // Sent prefetches go back to pendingTable to be sent again.
        while (true) {
            ResourceRequest req2 = (ResourceRequest) NodeHashTable.first(preloadTable);
            if (null == req2) {
                break;
            }

            GameState.detach(requestQueue, req2);
            pendingTable.putNode(req2, req2.hash);
            pendingCount -= 1120791157;
            preloadCount -= -1155197281;
        }

        // Announces the XOR key if one was chosen after a CRC failure.
        if (xorKey != 0) {
            try {
                Buffer2 buf = new Buffer2(4);
                Buffer2.writeByteSeeded(buf, 4, -1217992246);
                Buffer2.writeByteSeeded(buf, xorKey, -1606699204);
                buf.writeIntKeyed(0, 2146454789);
                this.stream.writeFrom(buf.data, 0, 4, (byte) 0x86);
            } catch (IOException e) {
                try {
                    this.stream.closeAll((byte) 0x03);
                } catch (Exception e1) {
                }

                ioErrorCount -= 1745302128;
                this.stream = null;
            }
        }

        // The idle timer and lastTick restart for the new stream.
        idleTicks = 0;
        lastTick = ClockUtil.nextTime((short) 0x86) * -1605864468055158199L;
    }

    /**
     * Status message again: type 2 or 3 followed by zero. A failed write drops the stream.
     */
    public void writeFlag(boolean urgent) {
        if (null == stream) {
            return;
        }

        try {
            Buffer2 buf = new Buffer2(4);
            Buffer2.writeByteSeeded(buf, urgent ? 2 : 3, 88230309);
            buf.writeInt(0, 557765238);
            stream.writeFrom(buf.data, 0, 4, (byte) 0xF1);
        } catch (IOException e) {
            try {
                stream.closeAll((byte) 0x0B);
            } catch (Exception e1) {
            }

            ioErrorCount -= 460550043;
            stream = null;
        }
    }

    /**
     * Registers a listener for index file and answers it from the master index; same checks as
     * submitRequest.
     */
    void submitPriorityRequest(RenderContext context, int file) {
        // A discardable prefetch skips the range checks and leaves both bounds unchanged.
        if (context.prefetch) {
            if (!context.discardable) {
                if (file <= -599935343 * minPriority) {
                    throw new RuntimeException("");
                }
                if (file < maxPriority * -1929794127) {
                    maxPriority = file * 1045199697;
                }
            }
        } else if (file >= maxPriority * -1929794127) {
            throw new RuntimeException("");
        } else if (file > -599935343 * minPriority) {
            minPriority = file * 225757809;
        }

        // The index is fetched with ClientConfig.DEFAULT when it is not loaded yet.
        if (masterIndex != null) {
            notifyResource(context, file, -2125245891);
        } else {
            enqueue(null, ClientConfig.DEFAULT.fileIndex * 201272883, 255, 0, (byte) 0, true, 1041178105);
            listeners[file] = context;
        }
    }

    /**
     * Reads the entry for index from masterIndex and passes its two values to context.prepareFile.
     * masterIndex must not be null, which callers ensure by checking it or by being called from
     * the index arrival in process.
     */
    void notifyResource(RenderContext context, int index, int key) {
        try {
            // The entry offset skips the 5-byte prefix of the stored reply; index 0 starts at 5,
            // index 1 at 13.
            int start = 8 * index + 5;
            int dataA = 0;
            int dataB = 0;
            // Entries beyond the end of the index read as empty.
            if (start <= masterIndex.data.length - 8) {
                if (key >= 1461045985)
                    throw new IllegalStateException();

                masterIndex.offset = start * 228932457;
                dataA = Buffer2.readKeyedByte(masterIndex, (byte) 0xE2);
                dataB = Buffer2.readKeyedByte(masterIndex, (byte) 0x91);
            }

            // The nested checks amount to: both values 0 means empty. Empty is accepted only for
            // prefetch contexts.
            if (dataA == 0) {
                if (key >= 1461045985)
                    throw new IllegalStateException();

                if (0 == dataB) {
                    if (context.prefetch) {
                        if (key >= 1461045985)
                            throw new IllegalStateException();

                        context.resetBuffers((byte) 0x21);
                        return;
                    }

                    throw new RuntimeException("");
                }
            }

            // A non-empty entry goes straight to the context.
            context.prepareFile(dataA, dataB, 1980068694);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "uu.ae(" + ')');
        }
    }

    /**
     * Same entry lookup as notifyResource, without the wrapper that tags runtime failures.
     */
    void notifyBlock(RenderContext context, int index) {
        int start = 8 * index + 5;

        int dataA = 0;
        int dataB = 0;
        if (start <= masterIndex.data.length - 8) {
            masterIndex.offset = start * 228932457;
            dataA = Buffer2.readKeyedByte(masterIndex, (byte) 0x88);
            dataB = Buffer2.readKeyedByte(masterIndex, (byte) 0xA5);
        }

        // Empty or out-of-range entries reset prefetch contexts and throw for all others.
        if (dataA == 0 && 0 == dataB) {
            if (context.prefetch) {
                context.resetBuffers((byte) 0x30);
                return;
            }

            throw new RuntimeException("");
        }

        context.prepareFile(dataA, dataB, 1905278844);
    }

    /**
     * Closes and drops the stream, keeping all queued requests.
     */
    public void closeStream() {
        if (stream != null) {
            try {
                stream.closeAll((byte) 0x1B);
            } catch (Exception e) {
            }

            stream = null;
        }
    }

    /**
     * Passes a waiting prefetch for this key to GameState.detach with requestQueue. It holds this
     * object's lock, like enqueue.
     */
    void removeFromQueue(int group, int file, byte flag) {
        synchronized (this) {
            int f = file;
            int g = group;
            ResourceRequester requester = this;
            int limit = 0x6A;
            try {
                // Only waiting prefetches are affected. A key that is urgent or already sent is
                // not in pendingTable, so nothing happens and no count changes.
                ResourceRequest req = (ResourceRequest) NodeHashTable.lookup(requester.pendingTable, f + (g << 16));
                if (null == req) {
                    if (limit <= 1)
                        throw new IllegalStateException();
                } else {
                    GameState.detach(requester.requestQueue, req);
                }
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrap(e, "uu.aw(" + ')');
            }
        }
    }

    /**
     * Looks only in pendingTable, so it acts on a waiting prefetch with this key, exactly like
     * dropPending, and leaves the counts alone.
     */
    void dropUrgent(int group, int file) {
        ResourceRequest req = (ResourceRequest) NodeHashTable.lookup(pendingTable, file + (group << 16));
        if (null == req) {
            return;
        }

        GameState.detach(requestQueue, req);
    }

    /**
     * Same lookup and GameState.detach call as dropUrgent and dropPending; a missing key is
     * ignored.
     */
    void dropPrefetch(int group, int file) {
        ResourceRequest req = (ResourceRequest) NodeHashTable.lookup(pendingTable, file + (group << 16));
        if (null == req) {
            return;
        }

        GameState.detach(requestQueue, req);
    }

    /**
     * Static form of submitRequest for the given requester.
     */
    public static void enqueueRequest(ResourceRequester requester, RenderContext context, int file) {
        if (requester == null) {
            requester.dropPrefetch(file, file);
        }

        // Example: with minPriority reading 4, a non-discardable prefetch at 4 throws, while one
        // at 9 is accepted and lowers maxPriority to 9 if it was above.
        if (context.prefetch) {
            if (!context.discardable) {
                if (file <= -599935343 * requester.minPriority) {
                    throw new RuntimeException("");
                }

                if (file < requester.maxPriority * -1929794127) {
                    requester.maxPriority = file * 1045199697;
                }
            }
        } else if (file >= requester.maxPriority * -1929794127) {
            throw new RuntimeException("");
        } else if (file > -599935343 * requester.minPriority) {
            requester.minPriority = file * 225757809;
        }

        // Answers at once when the index is loaded; otherwise it queues the index and parks the
        // listener.
        if (requester.masterIndex != null) {
            requester.notifyResource(context, file, -193267389);
        } else {
            requester.enqueue(null, ClientConfig.DEFAULT.fileIndex * 201272883, 255, 0, (byte) 0, true, 1041178105);
            requester.listeners[file] = context;
        }
    }

    /**
     * Same as dropPrefetch: passes a waiting prefetch to GameState.detach and ignores keys that
     * are not waiting.
     */
    void dropPending(int group, int file) {
        ResourceRequest req = (ResourceRequest) NodeHashTable.lookup(pendingTable, file + (group << 16));
        if (null == req) {
            return;
        }

        GameState.detach(requestQueue, req);
    }

    /**
     * Progress of the reply in progress, 0 otherwise; same formula as getCurrentProgress.
     */
    int peekProgress(int group, int file) {
        if (current != null && current.hash == file + (group << 16)) {
            return 1 + payload.offset * -1111302165 / (payload.data.length - current.flags);
        }
        return 0;
    }

    /**
     * Same sums as countPending, without the key check or the wrapper.
     */
    public int getPendingCount(boolean urgent, boolean prefetch) {
        int total = 0;
        if (urgent) {
            total += urgentCount * 715787267 + 1335283987 * readyCount;
        }

        if (prefetch) {
            total += preloadCount * 1376027999 + pendingCount * 975366691;
        }

        return total;
    }

    /**
     * Closes and drops the stream, keeping all queued requests.
     */
    public void disconnect() {
        if (stream != null) {
            try {
                stream.closeAll((byte) 0x0C);
            } catch (Exception e) {
            }

            stream = null;
        }
    }

    /**
     * Holds this object's lock while it checks and changes the tables; removeFromQueue takes the
     * same lock.
     */
    void enqueue(RenderContext context, int group, int file, int size, byte flag, boolean urgent, int key) {
        synchronized (this) {
            boolean urgentFlag1 = urgent;
            byte flag1 = flag;
            int size1 = size;
            int file1 = file;
            int group1 = group;
            RenderContext context1 = context;
            ResourceRequester requester = this;
            try {
                long hash = file1 + (group1 << 16);
                // Decision order: urgent waiting or in flight is ignored; a waiting prefetch is
                // promoted only by an urgent request; a prefetch in flight absorbs another
                // prefetch; anything else creates a new request.
                if (null == (ResourceRequest) NodeHashTable.lookup(requester.activeTable, hash)) {
                    if (null == (ResourceRequest) NodeHashTable.lookup(requester.urgentTable, hash)) {
                        ResourceRequest req = (ResourceRequest) NodeHashTable.lookup(requester.pendingTable, hash);
                        if (null != req) {
                            if (urgentFlag1) {
                                req.unlink4();
                                requester.activeTable.putNode(req, hash);
                                requester.pendingCount -= -1120791157;
                                requester.urgentCount -= 287965525;
                            }
                        } else if (urgentFlag1 || null == (ResourceRequest) NodeHashTable.lookup(requester.preloadTable, hash)) {
                            ResourceRequest req2 = new ResourceRequest();
                            req2.handler = context1;
                            // The new request keeps context as handler, size for the CRC
                            // comparison, and flag as spare buffer room.
                            req2.length = size1 * -1243615891;
                            req2.flags = flag1;
                            // An urgent request waits in activeTable; a prefetch joins
                            // requestQueue and pendingTable.
                            if (urgentFlag1) {
                                requester.activeTable.putNode(req2, hash);
                                requester.urgentCount -= 287965525;
                            } else {
                                requester.requestQueue.add(req2);
                                requester.pendingTable.putNode(req2, hash);
                                requester.pendingCount -= 1120791157;
                            }
                        }
                    }
                }
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrap(e, "uu.ah(" + ')');
            }
        }
    }

    /**
     * Attaches a new stream like startUrgent and startPrefetch, closing the old one and requeuing
     * unanswered requests.
     */
    public void start(ByteStream stream, boolean urgent) {
        if (this.stream != null) {
            try {
                this.stream.closeAll((byte) 0x05);
            } catch (Exception e) {
            }

            this.stream = null;
        }

        this.stream = stream;
        // The status message is sent before any request; process sends requests on its next call.
        sendRequestType(urgent, (byte) 0x06);
        // Resets partial reply state so the first bytes on the new stream are read as a header.
        headerBuffer.offset = 0;
        current = null;
        payload = null;
        blockProgress = 0;

        // Unanswered urgent requests are resent after the reconnect.
        while (true) {
            ResourceRequest req = (ResourceRequest) NodeHashTable.first(urgentTable);
            if (req == null) {
                break;
            }

            activeTable.putNode(req, req.hash);
            urgentCount -= 287965525;
            readyCount -= -430333669;
        }

        // Unanswered prefetches are returned to waiting.
        while (true) {
            ResourceRequest req2 = (ResourceRequest) NodeHashTable.first(preloadTable);
            if (null == req2) {
                break;
            }

            GameState.detach(requestQueue, req2);
            pendingTable.putNode(req2, req2.hash);
            pendingCount -= 1120791157;
            preloadCount -= -1155197281;
        }

        // Announces the key so XOR decoding on receipt matches.
        if (xorKey != 0) {
            try {
                Buffer2 buf = new Buffer2(4);
                Buffer2.writeByteSeeded(buf, 4, 790954276);
                Buffer2.writeByteSeeded(buf, xorKey, -1450679459);
                buf.writeIntKeyed(0, 1597771968);
                this.stream.writeFrom(buf.data, 0, 4, (byte) 0xDD);
            } catch (IOException e) {
                try {
                    this.stream.closeAll((byte) 0x4D);
                } catch (Exception e1) {
                }

                ioErrorCount -= 460550043;
                this.stream = null;
            }
        }

        // The idle limit counts from this moment.
        idleTicks = 0;
        lastTick = ClockUtil.nextTime((short) 0x86) * -1605864468055158199L;
    }

    /**
     * Registers a listener for index file and answers it from the master index. When the index is
     * not loaded it is fetched using ClientConfig.FALLBACK, not ClientConfig.DEFAULT.
     */
    void queueUrgentRequest(RenderContext context, int file, int guard) {
        try {
            // Non-discardable prefetch indices must stay above minPriority and may lower
            // maxPriority. Non-prefetch indices must stay below maxPriority and may raise
            // minPriority.
            if (context.prefetch) {
                if (guard == 314166794)
                    throw new IllegalStateException();

                if (!context.discardable) {
                    if (guard == 314166794)
                        throw new IllegalStateException();

                    if (file <= -599935343 * minPriority) {
                        if (guard == 314166794)
                            throw new IllegalStateException();

                        throw new RuntimeException("");
                    }
                    if (file < maxPriority * -1929794127) {
                        if (guard == 314166794)
                            throw new IllegalStateException();

                        maxPriority = file * 1045199697;
                    }
                }
            } else if (file >= maxPriority * -1929794127) {
                if (guard == 314166794)
                    return;

                throw new RuntimeException("");
            } else {
                if (file > -599935343 * minPriority) {
                    minPriority = file * 225757809;
                }
            }

            // With the index present the listener is answered now; otherwise it is parked until
            // process stores the index.
            if (masterIndex != null) {
                if (guard == 314166794)
                    throw new IllegalStateException();

                notifyResource(context, file, 816684608);
            } else {
                enqueue(null, ClientConfig.FALLBACK.fileIndex * 201272883, 255, 0, (byte) 0, true, 1041178105);
                listeners[file] = context;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "uu.av(" + ')');
        }
    }

    /**
     * Instance form of attachStream. It swaps the stream, sends the status message, clears the
     * partial reply and moves unanswered requests back to waiting.
     */
    public void reset(ByteStream stream, boolean urgent, byte flag) {
        try {
            if (this.stream != null) {
                if (flag != 20)
                    throw new IllegalStateException();

                try {
                    this.stream.closeAll((byte) 0x45);
                } catch (Exception e) {
                }

                this.stream = null;
            }

            // The new stream is stored even when it is null, leaving the requester offline with
            // its requests intact.
            this.stream = stream;
            sendRequestType(urgent, (byte) 0x36);
            headerBuffer.offset = 0;
            current = null;
            payload = null;
            blockProgress = 0;

            // Urgent requests in flight return to activeTable.
            while (true) {
                ResourceRequest req = (ResourceRequest) NodeHashTable.first(urgentTable);
                if (req == null) {
                    break;
                }

                activeTable.putNode(req, req.hash);
                urgentCount -= 287965525;
                readyCount -= -430333669;
            }

            if (flag != 20)
                throw new IllegalStateException();

            // Prefetches in flight return to pendingTable.
            while (true) {
                ResourceRequest req2 = (ResourceRequest) NodeHashTable.first(preloadTable);
                if (null == req2) {
                    break;
                }

                GameState.detach(requestQueue, req2);
                pendingTable.putNode(req2, req2.hash);
                pendingCount -= 1120791157;
                preloadCount -= -1155197281;
            }

            // A non-zero key is announced on the new stream before any request.
            if (xorKey != 0) {
                if (flag != 20)
                    throw new IllegalStateException();

                try {
                    Buffer2 buf = new Buffer2(4);
                    Buffer2.writeByteSeeded(buf, 4, -270527307);
                    Buffer2.writeByteSeeded(buf, xorKey, -144581512);
                    buf.writeIntAlt(0, -359964370);
                    this.stream.writeFrom(buf.data, 0, 4, (byte) 0xC3);
                } catch (IOException e1) {
                    try {
                        this.stream.closeAll((byte) 0x0C);
                    } catch (Exception e2) {
                    }

                    errorCount = ioErrorCount - 460550043;
                    this.stream = null;
                }
            }

            // Restarts idle timing for the new stream.
            idleTicks = 0;
            lastTick = ClockUtil.nextTime((short) 0x86) * -1605864468055158199L;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "uu.az(" + ')');
        }
    }
    /**
     * Asks for a file: the same as enqueue.
     */
    void requestFile(RenderContext context, int group, int file, int size, byte flag, boolean urgent, int key) {
        // enqueue holds this object's lock for the whole check and insert.
        enqueue(context, group, file, size, flag, urgent, key);
    }

    /**
     * Asks for a file again after a failed check: the same as enqueue.
     */
    void requestFileImmediate(RenderContext context, int group, int file, int size, byte flag, boolean urgent) {
        // Duplicate checks in enqueue apply, so a request already in flight as urgent is not sent
        // twice.
        enqueue(context, group, file, size, flag, urgent, 1041178105);
    }

    /**
     * Percent received of a file whose reply is coming in now, 0 for any other file.
     */
    int getPercent(int group, int file, int key) {
        // The key passes through unchanged to getProgressFor.
        return getProgressFor(group, file, key);
    }

    /**
     * Moves a waiting prefetch to the head of the queue, so it is sent next. A file that is not
     * waiting is left alone.
     */
    void queueFile(int group, int file, byte flag) {
        // Runs under the lock that enqueue also takes.
        removeFromQueue(group, file, flag);
    }

    /**
     * Drops the connection; the requests are kept for the next stream.
     */
    public void reset(byte flag) {
        // The flag is ignored; closeSocket swallows close errors.
        closeSocket();
    }
}
