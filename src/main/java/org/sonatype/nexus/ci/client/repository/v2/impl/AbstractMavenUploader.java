/*
 * Shared HTTP logic for the Maven upload strategies: builds a POST of a multipart entity to the
 * fixed Maven content path and checks the response.
 */
package org.sonatype.nexus.ci.client.repository.v2.impl;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.sonatype.nexus.ci.client.exception.RepositoryManagerException;

public abstract class AbstractMavenUploader
{
    private static final String MAVEN_UPLOAD_PATH = "service/local/artifact/maven/content";

    protected HttpPost buildHttpPost(final URI baseUri, final HttpEntity entity) {
        final HttpPost httpPost = new HttpPost(baseUri.resolve(MAVEN_UPLOAD_PATH));
        httpPost.setEntity(entity);

        return httpPost;
    }

    protected void processHttpPost(final HttpClient httpClient, final HttpPost httpPost)
            throws RepositoryManagerException {

        try {
            HttpResponse response = httpClient.execute(httpPost);

            int statusCode = response.getStatusLine().getStatusCode();
            // Only 201 Created counts as success. Any other code, 200 included, reads the body and
            // puts it in the exception message.
            if (statusCode != HttpStatus.SC_CREATED) {
                String body = EntityUtils.toString(response.getEntity());
                throw new RepositoryManagerException("Unable to upload component: " +
                        response.getStatusLine().getReasonPhrase() + " " + body);
            }

            // Reads the rest of the entity on success so the response stream is fully used up.
            EntityUtils.consumeQuietly(response.getEntity());

        } catch (IOException e) {
            // I/O failures from execute or from reading the error body are wrapped here. The
            // exception thrown above passes through unchanged.
            throw new RepositoryManagerException("Unable to process request", e);
        }
    }
}
