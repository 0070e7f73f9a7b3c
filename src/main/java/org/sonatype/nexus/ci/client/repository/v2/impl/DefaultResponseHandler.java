/*
 * Turns the HTTP response of the repository list request into a Repositories object by parsing its
 * XML body with Jackson over Woodstox. Error statuses, a missing body and parse failures each end
 * in an IOException.
 */
package org.sonatype.nexus.ci.client.repository.v2.impl;

import com.ctc.wstx.stax.WstxInputFactory;
import com.ctc.wstx.stax.WstxOutputFactory;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.sonatype.nexus.ci.client.repository.v2.Repositories;

public class DefaultResponseHandler implements ResponseHandler<Repositories>
{
    @Override
    public Repositories handleResponse(final HttpResponse response)
            throws IOException
    {
        StatusLine statusLine = response.getStatusLine();
        HttpEntity entity = response.getEntity();

        // Any code of 300 or above, redirects included, fails with the status code and reason
        // phrase, and the body is not read.
        if (statusLine.getStatusCode() >= 300) {
            throw new HttpResponseException(statusLine.getStatusCode(), statusLine.getReasonPhrase());
        }

        if (entity == null) {
            throw new ClientProtocolException("Response contains no content");
        }

        // The stream is closed on every path. The XML parser reads its encoding from the document.
        // Any parse or read failure is rethrown as an IOException.
        try (InputStream content = entity.getContent()) {
            // New factories and a new mapper are built for each response, so calls share no parser
            // state.
            WstxInputFactory inputFactory = new WstxInputFactory();
            // With DTD support off, any DTD in the document and the entities it declares are not
            // processed.
            inputFactory.setProperty("javax.xml.stream.supportDTD", false);
            XmlMapper xmlMapper = new XmlMapper(inputFactory, new WstxOutputFactory());
            // With Jackson's default settings, an element that maps to no property fails the read
            // and ends in the IOException below.
            return xmlMapper.readValue(content, Repositories.class);
        }
        catch (Exception e) {
            throw new IOException("Unable to unmarshal response from Nexus", e);
        }
    }
}
