/*
 * Immutable description of one file to upload, with an optional extension and classifier. The
 * Maven uploaders send the extension and classifier as form parts only when they are not null.
 */
package org.sonatype.nexus.ci.client.repository.v2;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Objects;

public class MavenAsset implements Asset
{
    private final File file;

    private final String extension;

    private final String classifier;

    public MavenAsset(final File file) throws FileNotFoundException {
        this(file, null, null);
    }

    public MavenAsset(final File file, final String extension) throws FileNotFoundException {
        this(file, extension, null);
    }

    /**
     * The file must be non-null, or a NullPointerException is thrown, and must exist now, or a
     * FileNotFoundException is thrown. Existence is checked only here. Extension and classifier
     * may be null.
     */
    public MavenAsset(final File file, final String extension, final String classifier) throws FileNotFoundException {
        Objects.requireNonNull(file, "File is required.");
        if (!file.exists()) throw new FileNotFoundException("File must exist");

        this.file = file;
        this.extension = extension;
        this.classifier = classifier;
    }

    public File getFile() {
        return file;
    }

    public String getClassifier() {
        return classifier;
    }

    public String getExtension() {
        return extension;
    }
}
