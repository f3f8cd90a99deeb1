package com.google.android.gms.measurement.internal;
import android.os.Build;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class O0O0OO implements O00o0O00 {
    
    private O0000Ooo O00000o0;
    private O00oooo O00000oO;
    private O0OO00o O00000oo;
    private O00ooO O0000Oo0_3;
    private int O0000o;
    private boolean O0000o0;
    private int O0000oO0;
    private FileChannel O0000oo;
    private boolean O0000o00 = false;
    private final O00Ooo0o O0000Ooo;
    private long O00oOooO;
    private final O0O00oO O0000Oo;
    private final O00OoOO O000000o;

    @Override
    public final O00O0oo0 O00000oO() {
        final O00Ooo0o ooo0o = this.O0000Ooo;
        com.google.android.gms.common.internal.O0000o0o.O000000o(ooo0o);
        return ooo0o.O00000oO();
    }

    // Compares the version stored in the channel with the current one and upgrades it when older.
    final void O00000oo() {
        this.O00000Oo().O0000O0o();
        this.O0000O0o();
        if (this.O0000o0) {
            return;
        }
        // The flag is set before any I/O, so this check runs at most once per instance even when
        // reading or upgrading fails.
        this.O0000o0 = true;
        if (this.O0000Ooo()) {
            final FileChannel currentFileChannel = this.O0000oo;
            this.O00000Oo().O0000O0o();
            int previousVersion = 0;
            if (currentFileChannel != null && currentFileChannel.isOpen()) {
                // The stored version is a 4-byte int at offset 0, big-endian by ByteBuffer
                // default, so version 3 is stored as 00 00 00 03.
                final ByteBuffer allocate = ByteBuffer.allocate(4);
                int read;
                try {
                    currentFileChannel.position(0L);
                    read = currentFileChannel.read(allocate);
                    // An empty file reads -1 and counts as version 0 with no log. A short read
                    // also leaves version 0, but is logged.
                    if (read == 4) {
                        ((Buffer) allocate).flip();
                        previousVersion = allocate.getInt();
                    }
                    else if (read != -1) {
                        this.O00000oO().O0000oOO().O000000o("Unexpected data length. Bytes read", read);
                    }
                }
                catch (IOException ex) {
                    this.O00000oO().O0000o0O().O000000o("Failed to read from channel", ex);
                }
            }
            else {
                this.O00000oO().O0000o0O().O000000o("Bad channel to read from");
            }
            final int version = this.O0000Ooo.O0000oO().O0000o0O();
            this.O00000Oo().O0000O0o();
            // A stored version newer than the current one is never overwritten.
            if (previousVersion > version) {
                this.O00000oO().O0000o0O().O000000o("Panic: can't downgrade version. Previous, current version", previousVersion, version);
                return;
            }
            if (previousVersion >= version) {
                return;
            }
            final FileChannel currentFileChannel2 = this.O0000oo;
            this.O00000Oo().O0000O0o();
            write: {
                if (currentFileChannel2 == null || !currentFileChannel2.isOpen()) {
                    this.O00000oO().O0000o0O().O000000o("Bad channel to read from");
                }
                else {
                    final ByteBuffer allocate2 = ByteBuffer.allocate(4);
                    allocate2.putInt(version);
                    ((Buffer) allocate2).flip();
                    try {
                        // FileChannel.truncate only moves the position back when it is past the
                        // new size. The explicit reset at 0 happens only with this flag on SDK 19
                        // or lower.
                        currentFileChannel2.truncate(0L);
                        if (this.O0000o0().O00000oO(null, O00O0O0o.O000o00O_2) && Build.VERSION.SDK_INT <= 19) {
                            currentFileChannel2.position(0L);
                        }
                        currentFileChannel2.write(allocate2);
                        // Forces both content and metadata to storage before the size check.
                        currentFileChannel2.force(true);
                        // A wrong size is logged, but the upgrade is still reported.
                        if (currentFileChannel2.size() != 4L) {
                            this.O00000oO().O0000o0O().O000000o("Error writing to channel. Bytes written", currentFileChannel2.size());
                        }
                        this.O00000oO().O0000oO().O000000o("Storage version upgraded. Previous, current version", previousVersion, version);
                        return;
                    }
                    catch (IOException ex2) {
                        this.O00000oO().O0000o0O().O000000o("Failed to write to channel", ex2);
                        // Leaving the block reaches the failure log after it.
                        break write;
                    }
                }
                this.O00000oO().O0000o0O().O000000o("Storage version upgrade failed. Previous, current version", previousVersion, version);
                return;
            }
            this.O00000oO().O0000o0O().O000000o("Storage version upgrade failed. Previous, current version", previousVersion, version);
        }
    }
    

    final void O0000O0o() {
        if(!this.O0000o00)
        {
            throw new IllegalStateException("UploadController is not initialized");
        }
    }
   
    final void O0000OOo() {
        ++O0000oO0;
    }

	protected final void O0000Oo() {
		this.O00000Oo().O0000O0o();
		final O0000Ooo ooo = this.O00000o0;
		O000000o(ooo);
		ooo.O0000oo();
		// The value is set only while it is still zero, so an existing nonzero value is kept.
		if (this.O0000Oo0_3.O0000Oo.O000000o() == 0L) {
			this.O0000Oo0_3.O0000Oo.O000000o(O000000o().O000000o());
		}
		O00oOooO();
	}
	
	final void O0000Oo0()
	{
		O0000o++;
	}
}
